package com.sankuai.sailor.infra.middleware.upgrade;

/**
 * Base of the events the React Native container posts to its receivers (page, context, bundle
 * events); each subclass carries its own scope.
 */
public class EventData {
}
