package com.sankuai.waimai.machpro.component.list;

/**
 * 加载View的ViewHolder，可以使用系统默认的，也可以使用自定指定
 */
public interface LoadMoreViewHolderFactory {

    /**
     * create LoadMoreViewHolder
     *
     * @return LoadMoreViewHolder Object
     */
    LoadMoreViewHolder create();

}
