/*
 * Checks that parseParameter reads a named parameter from a Content-Type value and strips its
 * double quotes. It also checks that it returns null when the value has no parameters or lacks
 * that name.
 */
package com.lorsavan.android.lygjj.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class HttpRequestTest {

    @Test
    public void charsetIsTakenFromContentTypeParameters() {
        HttpRequest request = HttpRequest.get("http://www.lyzfgjj.com/zxcx.aspx");
        assertEquals("GBK", request.parseParameter("text/html; charset=GBK", "charset"));
        assertEquals("gb2312", request.parseParameter("text/html; level=1; charset=\"gb2312\"", "charset"));
        assertNull(request.parseParameter("text/html", "charset"));
        assertNull(request.parseParameter("text/html; level=1", "charset"));
    }
}
