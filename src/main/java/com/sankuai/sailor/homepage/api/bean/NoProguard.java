/*
 * Empty marker interface that declares no members.
 */
package com.sankuai.sailor.homepage.api.bean;

public interface NoProguard {
}
