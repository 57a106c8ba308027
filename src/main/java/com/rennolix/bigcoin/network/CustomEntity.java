/*
 * Subclass of HttpEntityWrapper that overrides nothing, so length, type and content all come from
 * the wrapped entity.
 */
package com.rennolix.bigcoin.network;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps the multipart entity of requestPostWithFile and writes it unchanged.
 */
public class CustomEntity extends HttpEntityWrapper {

	public CustomEntity(HttpEntity wrappedEntity) {
		super(wrappedEntity);
	}
}
