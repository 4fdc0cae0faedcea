package com.sankuai.titans.protocol.adaptor;

import com.sankuai.titans.protocol.lifecycle.ITitansPlugin;

import java.util.List;
import java.util.Map;

/**
 * The plugins every container runs: top plugins first, then tail plugins; business plugins by name.
 */
public interface IAppTitansPlugin {

    List<ITitansPlugin> getTopPlugins();

    List<ITitansPlugin> getTailPlugins();

    Map<String, ITitansPlugin> getBusinessPlugins();
}
