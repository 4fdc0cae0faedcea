/*
 * Declares an integrable component that callers can show and hide.
 */
package com.sankuai.xm.integration.secondpage;

import com.sankuai.xm.base.service.IIntegrable;

public interface ISecondPage extends IIntegrable {

	void hide();

	void show();
}
