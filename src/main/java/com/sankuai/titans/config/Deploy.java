package com.sankuai.titans.config;

import java.util.List;

/**
 * Deployment settings: url parts whose downloads the web view may start.
 */
public class Deploy {

    public List<String> white;
}
