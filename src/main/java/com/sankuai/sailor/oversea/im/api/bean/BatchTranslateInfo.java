package com.sankuai.sailor.oversea.im.api.bean;

import androidx.annotation.Keep;

import com.sankuai.sailor.infra.base.network.bean.TranslateInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Result of a batch translation: the texts the server translated.
 */
@Keep
public class BatchTranslateInfo implements Serializable {
    public List<TranslateInfo> successList;
}
