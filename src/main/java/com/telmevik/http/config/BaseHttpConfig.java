package com.telmevik.http.config;

/**
 * Base of an app's http settings; the app's subclass holds its base URL and headers.
 */
public class BaseHttpConfig {
}
