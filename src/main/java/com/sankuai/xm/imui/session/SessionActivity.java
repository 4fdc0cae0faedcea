package com.sankuai.xm.imui.session;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.SessionId;

/**
 * The chat screen: it shows the fragment of the session provider that XmUiKit.startSession was
 * given (the kit's SessionFragment without one), for the session named by its EXTRA_SESSION_KEY.
 */
public class SessionActivity extends FragmentActivity {
    public static final String EXTRA_SESSION_KEY = "session_key";
    /** The provider of the session being opened (set by XmUiKit.startSession). */
    public static volatile SessionProvider pendingProvider;

    public SessionFragment sessionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        SessionProvider provider = pendingProvider != null ? pendingProvider : new SessionProvider();
        sessionFragment = provider.createSessionFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_SESSION_KEY, getIntent().getStringExtra(EXTRA_SESSION_KEY));
        sessionFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), sessionFragment).commitNow();
    }

    /** A result of an activity the chat started (a plugin's camera ...) goes to the chat. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sessionFragment != null) {
            sessionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Leaving the chat screen leaves its session: later messages of it notify and count as unread again. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            IMClient.getInstance().leaveSession(SessionId.fromKey(getIntent().getStringExtra(EXTRA_SESSION_KEY)));
        }
    }

    public SessionFragment getSessionFragment() {
        return sessionFragment;
    }
}
