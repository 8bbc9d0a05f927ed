// Stand-in for the maker's com.telrifen.core library (not served by any registry): the re-submission guard.
package com.telrifen.core.web.interceptor;

import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Registered for every path. Nothing in the project marks a request as guarded against re-submission, so every
 * request passes.
 */
public class ReSubmitInterceptor implements HandlerInterceptor {
}
