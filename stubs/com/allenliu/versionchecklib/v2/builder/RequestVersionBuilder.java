package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

/** Stand-in for versionchecklib v2's RequestVersionBuilder: the GET request for the version answer. */
public class RequestVersionBuilder {
    private HttpParams params = new HttpParams();
    private String url;

    public RequestVersionBuilder setRequestParams(HttpParams params) {
        this.params = params;
        return this;
    }

    public RequestVersionBuilder setRequestUrl(String url) {
        this.url = url;
        return this;
    }

    /** Nothing is sent yet: DownloadBuilder.executeMission sends the request. */
    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(url, params, listener);
    }
}
