/*
 * Registers IMServiceApi and MessageApi with the service registry. Each is registered through an
 * anonymous entry whose create returns a fresh implementation instance: IMServiceApiImpl and
 * MessageApiImpl. Both entries extend LoggedInServiceEntry, so their availability follows the
 * IMClient login state.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.im.message.api.IMServiceApi;
import com.sankuai.xm.im.message.api.IMServiceApiImpl;
import com.sankuai.xm.im.message.api.MessageApi;
import com.sankuai.xm.im.message.api.MessageApiImpl;

public final class IMLibRegistry extends AbstractServiceRegistry {
    @Override // com.sankuai.xm.base.service.AbstractServiceRegistry
    public final void registerServices() {
        register(IMServiceApi.class, new LoggedInServiceEntry<IMServiceApi>() {
            @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceEntry
            public final IMServiceApi create() {
                return new IMServiceApiImpl();
            }
        });
        register(MessageApi.class, new LoggedInServiceEntry<MessageApi>() {
            @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceEntry
            public final MessageApi create() {
                return new MessageApiImpl();
            }
        });
    }

    /**
     * Base entry whose isAvailable asks the IMClient singleton on every call. It reports true
     * exactly while isLoggedIn is true, so the same entry can flip between available and
     * unavailable as the user logs in and out.
     */
    public static abstract class LoggedInServiceEntry<T extends BaseService> extends AbstractServiceRegistry.ServiceEntry<T> {
        @Override // com.sankuai.xm.base.service.AbstractServiceRegistry.ServiceEntry
        public final boolean isAvailable() {
            return IMClient.getInstance().isLoggedIn();
        }
    }
}
