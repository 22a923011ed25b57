/*
 * Route planner that ignores each request's target and always returns one fixed direct route built
 * from a "host:port" text.
 */
package com.draneza.community.common.httputils;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.protocol.HttpContext;

/**
 * 把所有请求发往同一主机，路径与参数不变
 */
public class HostRoutePlanner implements HttpRoutePlanner {
	private final HttpRoute route;

	public HostRoutePlanner(String hostAndPort) {
		int colon = hostAndPort.lastIndexOf(':');
		route = new HttpRoute(new HttpHost(hostAndPort.substring(0, colon),
				Integer.parseInt(hostAndPort.substring(colon + 1))));
	}

	@Override
	public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) {
		return route;
	}
}
