/*
 * A voicemail contract extending BaseService. It can be enabled, bind sources by key, start, stop,
 * play by key, and report its count or info. CommonServiceRegistry supplies VoicemailServiceImpl
 * for it through an inline entry.
 */
package com.sankuai.xm.base.service;

import com.sankuai.xm.base.voicemail.RecordConfig;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;

public interface VoicemailService extends BaseService {
    void bindVoicemailSource(String key, VoicemailRecord voicemailRecord);

    void clearVoicemail();

    int getVoicemailCount();

    RecordConfig getVoicemailInfo();

    void playVoicemail(String key, VoicemailPayload voicemailPayload, int value);

    void setVoicemailEnabled(boolean enabled);

    void setVoicemailListener(RecordConfig recordConfig);

    void startVoicemail();

    void stopVoicemail();
}
