package com.sankuai.waimai.touchmatrix.rebuild.biz;

import java.util.HashMap;

/** A page that names itself to touch-matrix: its identifying fields (e.g. page_id). */
public interface PageIdentifierProvider {
    HashMap getIdentifier();
}
