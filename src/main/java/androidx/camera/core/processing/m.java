/*
 * Runnable with two single-target actions chosen by kind. Kind 0 closes a SurfaceOutput, and other
 * kinds write a model-view event on the "techportal" statistics channel from a ModelProvider's
 * page info.
 */
package androidx.camera.core.processing;

import androidx.camera.core.SurfaceOutput;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.yoda.model.ModelProvider;

public final class m implements Runnable {
    public final Object target;
    public final int kind;

    public m(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SurfaceOutput) this.target).close();
                return;
            default:
                ModelProvider modelProvider = (ModelProvider) this.target;
                Channel channel = Statistics.getChannel("techportal");
                ModelProvider.PageInfo pageInfo = modelProvider.pageInfo;
                // The page key, bid and cid all come from the same PageInfo, and buildParams is
                // called with false to supply the parameters.
                channel.writeModelView(pageInfo.getPageInfoKey(), pageInfo.getBid(), modelProvider.buildParams(false), pageInfo.getPageCid());
                return;
        }
    }
}
