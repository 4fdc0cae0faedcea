/*
 * Empty annotation type; with no @Retention it is kept at class retention.
 */
package com.meituan.sankuai.navisdk.api.inside.interfaces;

public @interface INavigateTester$ServerUrlEnvDef {
}
