package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.yoda.model.ModelProvider;

/**
 * Kind 0 closes a surface output; any other kind writes a page view for the model provider.
 */
public final class m implements Runnable {
    public final Object b;
    public final int a;

    public m(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                ((SurfaceOutput) this.b).close();
                return;
            default:
                ModelProvider modelProvider = (ModelProvider) this.b;
                Channel channel = Statistics.getChannel("techportal");
                // The key, bid and cid all come from the same page info, so the event stays tied
                // to one page.
                ModelProvider.PageInfo pageInfo = modelProvider.pageInfo;
                channel.writeModelView(pageInfo.getPageInfoKey(), pageInfo.getBid(), modelProvider.buildParams(false), pageInfo.getPageCid());
                return;
        }
    }
}
