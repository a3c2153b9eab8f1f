// Stand-in for the Facebook SDK 3.x: HttpMethod of a Graph request (the stand-in answers locally, no network).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
