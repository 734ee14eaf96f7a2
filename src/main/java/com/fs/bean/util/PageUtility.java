package com.fs.bean.util;

import javax.servlet.http.HttpServletRequest;

/**
 * PageUtility
 */
public class PageUtility {
    /**
     * fetch request parameter
     *
     * @param request HttpServletRequest
     * @param name parameter name
     * @return String, null if absent
     */
    public static String getParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }
}
