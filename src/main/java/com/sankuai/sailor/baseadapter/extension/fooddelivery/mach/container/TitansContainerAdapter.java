/*
 * Describes the Titans web container used by SailorMPActivity: the scheme is "MPTitans", and the
 * web URL is read from the "titansUrl" parameter that showTitansFragment puts into its bundle.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import com.sankuai.titans.protocol.services.IContainerAdapter;

public class TitansContainerAdapter extends IContainerAdapter {
    public TitansContainerAdapter() {
    }

    public String scheme() {
        return "MPTitans";
    }

    public String h5UrlParameterName() {
        return "titansUrl";
    }
}
