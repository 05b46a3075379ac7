/*
 * Checks how the API client reports an HTTP error. The call returns a failed ApiResponse with code
 * -1, carrying the HTTP status in its message, instead of throwing.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;

import org.junit.Test;

public class HttpErrorTest extends AppTestBase {

    @Test
    public void unansweredCallIsAFailedResponse() {
        logIn(register());
        // the stub server has no delete_friend: HTTP 404
        ApiResponse response = api().deleteFriend(new DeleteFriendDto());
        assertFalse(response.success());
        assertEquals(-1, response.getCode());
        assertTrue(response.getMessage(), response.getMessage().contains("404"));
    }
}
