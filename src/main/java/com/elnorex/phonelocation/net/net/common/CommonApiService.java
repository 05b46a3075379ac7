/*
 * Declares the server's HTTP endpoints as a Retrofit interface. Each method posts one request
 * object, serialized by the Retrofit converter, to a fixed path, and maps the reply to a response
 * wrapper. Calls that report only an outcome return ApiResponse. Calls that bring data back return
 * a DataResponse: a LoginVO, a PagedList of users, requests or location records, a plain List, or
 * the Long that uploads return. Request classes such as FriendListDto and LastLocationDto extend
 * BaseDto, so their bodies carry BaseDto's fields next to their own. The two uploads send a
 * multipart part instead of a body, and downloadFile alone returns a Call of raw bytes.
 */
package com.elnorex.phonelocation.net.net.common;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ApplicationDto;
import com.elnorex.phonelocation.net.net.common.dto.ChangePasswordDto;
import com.elnorex.phonelocation.net.net.common.dto.ConfirmOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.DownloadFileDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.OrderStatusDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.ProductListDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.ConfirmOrderVO;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.OrderVO;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;
import com.elnorex.phonelocation.net.net.common.vo.UserFeatureVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit's create() builds the implementation. Because every path starts with a slash, it
 * resolves against the host of the base URL and drops that URL's path. Return types other than
 * Call need a call adapter registered on that Retrofit instance.
 */
public interface CommonApiService {
    /**
     * 注册用户
     *
     * @param dto RegisterUserDto
     * @return ApiResponse
     */
    @POST("/xly/webcloud/user/register")
    public ApiResponse register(@Body RegisterUserDto dto);

    /**
     * Takes the same body type as register and login but returns DataResponse<LoginVO>, as login
     * does.
     */
    @POST("/xly/webcloud/user/register_login")
    public DataResponse<LoginVO> registerLogin(@Body RegisterUserDto dto);

    /**
     * 用户登录
     *
     * @param dto RegisterUserDto
     * @return DataResponse<LoginVO>
     */
    @POST("/xly/webcloud/user/login")
    public DataResponse<LoginVO> login(@Body RegisterUserDto dto);

    /**
     * 确认订单
     *
     * @param dto ConfirmOrderDto
     * @return DataResponse<ConfirmOrderVO>
     */
    @POST("/xly/webcloud/order/confirm_order")
    public DataResponse<ConfirmOrderVO> confirmOrder(@Body ConfirmOrderDto dto);

    /**
     * 添加用户的地址信息
     *
     * @param dto AddLocationDto
     * @return ApiResponse
     */
    @POST("/xly/webcloud/location/add_location")
    public ApiResponse addLocation(@Body AddLocationDto dto);

    /**
     * 添加好友
     *
     * @param dto RequestFriendDto
     * @return ApiResponse
     */
    @POST("/xly/webcloud/friend/request_friend")
    public ApiResponse requestFriend(@Body RequestFriendDto dto);

    /**
     * Each call returns one page chosen by FriendListDto.pageIndex, so callers ask for successive
     * indexes to get further users.
     */
    @POST("/xly/webcloud/friend/friend_list")
    public DataResponse<PagedList<UserVO>> friendList(@Body FriendListDto dto);

    /**
     * Pages with the same FriendListDto as friendList but yields JPushBean items. The snake_case
     * name mirrors the path segment.
     */
    @POST("/xly/webcloud/friend/request_list")
    public DataResponse<PagedList<JPushBean>> request_list(@Body FriendListDto dto);

    /**
     * The body's requestId chooses which request is answered, and its accept flag chooses the
     * answer.
     */
    @POST("/xly/webcloud/friend/process_request")
    public ApiResponse processRequest(@Body ProcessRequestFriendDto requestFriendDto);

    /**
     * The reply is a whole List, not a PagedList, so there is no page index to send.
     */
    @POST("/xly/webcloud/product/list")
    public DataResponse<List<ProductVO>> productList(@Body ProductListDto dto);

    /**
     * Identifies the order only by the orderNo string given to OrderStatusDto's constructor.
     */
    @POST("/xly/webcloud/order/order_status")
    public DataResponse<OrderVO> orderStatus(@Body OrderStatusDto orderStatusDto);

    /**
     * Names the friend to remove by otherUserName, not by a numeric id.
     */
    @POST("/xly/webcloud/friend/delete_friend")
    public ApiResponse deleteFriend(@Body DeleteFriendDto dto);

    /**
     * Reuses RequestFriendDto, the body type of requestFriend. The outcome comes back with no
     * payload.
     */
    @POST("/xly/webcloud/friend/is_not_friend")
    public ApiResponse isNotFriend(@Body RequestFriendDto requestFriendDto);

    /**
     * Returns a single LocationHistory, not a page, for the user named in LastLocationDto.
     */
    @POST("/xly/webcloud/location/last_location")
    public DataResponse<LocationHistory> lastLocation(@Body LastLocationDto dto);

    /**
     * Sends the same LastLocationDto as lastLocation, but no data comes back.
     */
    @POST("/xly/webcloud/location/update_location_time")
    public ApiResponse updateLocationTime(@Body LastLocationDto dto);

    @POST("/xly/webcloud/user/change_password")
    public ApiResponse changePassword(@Body ChangePasswordDto dto);

    /**
     * The query is narrowed by otherUserName and day and paged by pageIndex, all from
     * QueryLocationHistoryDto.
     */
    @POST("/xly/webcloud/location/history")
    public DataResponse<PagedList<LocationHistory>> history(@Body QueryLocationHistoryDto dto);

    /**
     * Sends a bare BaseDto, so only its shared fields go out.
     */
    @POST("/xly/webcloud/user/user_features")
    public DataResponse<List<UserFeatureVO>> userFeatures(@Body BaseDto dto);

    /**
     * The body wraps one application string.
     */
    @POST("/xly/webcloud/deviceuser/newuser")
    public ApiResponse newDeviceUser(@Body ApplicationDto dto);

    // MultipartBody.Part already carries its own part name
    @Multipart
    @POST("/xly/webcloud/file/upload")
    public DataResponse<Long> uploadFile(@Part MultipartBody.Part file);

    /**
     * Uses the same single self-named part as uploadFile, posted to a separate path.
     */
    @Multipart
    @POST("/xly/webcloud/file/upload_forever")
    public DataResponse<Long> uploadFileForever(@Part MultipartBody.Part file);

    /**
     * Returns a raw Call<ResponseBody> so the bytes bypass the converter. The caller must execute
     * or enqueue it and close the ResponseBody after reading it.
     */
    @POST("/xly/webcloud/file/download")
    public Call<ResponseBody> downloadFile(@Body DownloadFileDto dto);
}
