// Stand-in for NoHttp's RequestMethod (com.yolanda.nohttp): the HTTP method of a Request.
package com.yolanda.nohttp;

public enum RequestMethod {
	GET, POST
}
