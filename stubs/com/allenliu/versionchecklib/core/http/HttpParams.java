package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

/** Stand-in for versionchecklib's HttpParams: the query parameters of the version request, in order. */
public class HttpParams extends LinkedHashMap<String, Object> {
}
