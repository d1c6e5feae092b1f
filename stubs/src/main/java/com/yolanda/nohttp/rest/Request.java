// Stand-in for NoHttp's Request: used only as a field type.
package com.yolanda.nohttp.rest;

public interface Request<T> {
}
