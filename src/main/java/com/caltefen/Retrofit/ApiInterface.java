/*
 * Declares the Retrofit HTTP contract for attendance, login, product, review, service-call, sales,
 * order and lookup-list requests. Each method returns an unexecuted Call that the caller runs with
 * execute() or enqueue(), and the response body is converted into the named model class. Many
 * methods share one PHP script and differ only in the method, type, process or progress text the
 * caller passes. That value therefore decides which operation the server performs. Paths are
 * relative and resolve against whichever base URL the Retrofit instance was built with.
 */
package com.caltefen.Retrofit;

import com.caltefen.Model.InstallationCountModel;
import com.caltefen.Model.ReAppointmentInstallationModel;
import com.caltefen.ResponseModel.AttendanceDetailResponseModel;
import com.caltefen.ResponseModel.AttendanceInResponseModel;
import com.caltefen.ResponseModel.AttendanceStatusResponseModel;
import com.caltefen.ResponseModel.BannerResponseModel;
import com.caltefen.ResponseModel.CategoryResponseModel;
import com.caltefen.ResponseModel.CommonEntryResponseModel;
import com.caltefen.ResponseModel.LoginResponseModel;
import com.caltefen.ResponseModel.ProductCategoryResponseModel;
import com.caltefen.ResponseModel.ProductDetailResponseModel;
import com.caltefen.ResponseModel.ProductResponseModel;
import com.caltefen.ResponseModel.ProfileResponseModel;
import com.caltefen.ResponseModel.PromotionProductResponseModel;
import com.caltefen.ResponseModel.ReviewResponseModel;
import com.caltefen.ResponseModel.ReviewSaveResponseModel;
import com.caltefen.ResponseModel.SaveResponseModel;
import com.caltefen.ResponseModel.Service.CallCompletedSearchModel;
import com.caltefen.ResponseModel.Service.ServiceDetailResponseModel;
import com.caltefen.ResponseModel.Service.ServiceResponseModel;
import com.caltefen.ResponseModel.StoreResponseModel;
import com.caltefen.ResponseModel.cancel.UpdateCancelModel;
import com.caltefen.ResponseModel.category.CategoryResModel;
import com.caltefen.ResponseModel.category.CategorySubResModel;
import com.caltefen.ResponseModel.category.StoreNameResModel;
import com.caltefen.ResponseModel.order.CreateOrderResModel;
import com.caltefen.ResponseModel.orderList.OrderListProductResModel;
import com.caltefen.ResponseModel.orderList.OrderListResModel;
import com.caltefen.ResponseModel.outstandList.OutstandListResModel;
import com.caltefen.ResponseModel.partCode.PartCodeModel;
import com.caltefen.ResponseModel.step2.StepTwoModel;
import com.caltefen.ResponseModel.warranty.WarrantyModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Three base URLs for separate server areas. Each ends with "/", which Retrofit's baseUrl
     * requires so that a relative path such as "login.php" is appended to the last segment rather
     * than replacing it.
     */
    public static final String BASE_URL = "https://sales-portal.example/attendance/api/";
    public static final String SERVICE_URL = "https://sales-portal.example/servicecenter/api/";
    public static final String DISTRIBUTOR_URL = "https://sales-portal.example/distributor/api/";

    /**
     * AttendanceDetails and AttendanceStatus send identical form fields to the same script. Only
     * the process value chosen by the caller selects which reply comes back, and the reply must
     * fit the declared model.
     */
    @FormUrlEncoded
    @POST("attendance.php")
    Call<AttendanceDetailResponseModel> AttendanceDetails(@Field("u_id") String u_id,@Field("process") String process);

    @FormUrlEncoded
    @POST("attendance.php")
    Call<AttendanceStatusResponseModel> AttendanceStatus(@Field("u_id") String u_id, @Field("process") String process);

    /**
     * Coordinates travel as form strings, so the caller controls their formatting. AttendanceOut
     * has the same shape and response model but targets a different script.
     */
    @FormUrlEncoded
    @POST("attendance-in.php")
    Call<AttendanceInResponseModel> AttendanceIn(@Field("u_id") String u_id, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("usertype") String usertype);

    @FormUrlEncoded
    @POST("attendance-out.php")
    Call<AttendanceInResponseModel> AttendanceOut(@Field("u_id") String u_id, @Field("latitude") String latitude, @Field("longitude") String longitude, @Field("usertype") String usertype);

    /**
     * The Java parameter is named mobile but is sent under the form key "username"; the key is
     * what the server sees.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginResponseModel> Login(@Field("username") String mobile, @Field("password") String password);

    @FormUrlEncoded
    @POST("profile.php")
    Call<ProfileResponseModel> ProfileDetails(@Field("u_id") String u_id);

    /**
     * The only GET here. It sends no parameters, so every call returns the same category list for
     * the base URL in use.
     */
    @GET("category.php")
    Call<CategoryResponseModel> GetCategory();

    @FormUrlEncoded
    @POST("store_list.php")
    Call<StoreResponseModel> Storelist(@Field("u_id") String u_id);

    /**
     * Banner, CategoryProduct, ProductPromotion and ProductDetail all post to product_api.php. The
     * type field picks the operation, and a wrong type would still be parsed into the declared
     * model.
     */
    @FormUrlEncoded
    @POST("product_api.php")
    Call<BannerResponseModel> Banner(@Field("u_id") String u_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("product_api.php")
    Call<ProductCategoryResponseModel> CategoryProduct(@Field("u_id") String u_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("product_api.php")
    Call<PromotionProductResponseModel> ProductPromotion(@Field("u_id") String u_id, @Field("c_id") String c_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("product_api.php")
    Call<ProductDetailResponseModel> ProductDetail(@Field("p_id") String p_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("product.php")
    Call<ProductResponseModel> Product(@Field("categoryid") String categoryid, @Field("type") String type, @Field("userid") String userid);

    @FormUrlEncoded
    @POST("review.php")
    Call<ReviewResponseModel> ReviewList(@Field("u_id") String u_id, @Field("type") String type);

    @FormUrlEncoded
    @POST("review.php")
    Call<ReviewSaveResponseModel> SaveReview(@Field("u_id") String u_id, @Field("s_id") String s_id, @Field("review") String review, @Field("type") String type);

    @FormUrlEncoded
    @POST("service.php")
    Call<ServiceResponseModel> ServiceList(@Field("method") String method, @Field("type") String type,
                                           @Field("progress") String progress, @Field("user_id") String user_id, @Field("search") String search, @Field("page") String page);


    @FormUrlEncoded
    @POST("service.php")
    Call<ServiceDetailResponseModel> ServiceDetail(@Field("method") String method, @Field("type") String type,
                                                   @Field("progress") String progress, @Field("user_id") String user_id, @Field("service_id") String service_id);

    /**
     * Sends coordinates for one service call, identified by service_id and user_id, and expects a
     * generic entry response.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<CommonEntryResponseModel> LocationInsert(@Field("method") String method,
                                                  @Field("type") String type,
                                                  @Field("service_id") String service_id,
                                                  @Field("user_id") String user_id,
                                                  @Field("latitude") String latitude,
                                                  @Field("longitude") String longitude
    );


    @Multipart
    @POST("service.php")
    Call<CommonEntryResponseModel> DetailUpdate(@Part("method") RequestBody method,
                                                @Part("progress") RequestBody progress,
                                                @Part("service_id") RequestBody service_id,
                                                @Part("reason") RequestBody reason,
                                                @Part("model_no") String model_no,
                                                @Part("serial_number") String serial_number,
                                                @Part("dealer_name") String dealer_name,
                                                @Part("pur_date") String pur_date,
                                                @Part("s_date") RequestBody s_date,

                                                @Part MultipartBody.Part filename,
                                                @Part MultipartBody.Part second,
                                                @Part MultipartBody.Part third
    );


    /**
     * SaveDisplay and SaveSales are identical requests. salesdata is sent as one string field, so
     * the caller must serialise it, and type tells the server which save to perform.
     */
    @FormUrlEncoded
    @POST("sales_save.php")
    Call<SaveResponseModel> SaveDisplay(@Field("userid") String userid, @Field("salesdata") String salesdata, @Field("type") String type);

    @FormUrlEncoded
    @POST("sales_save.php")
    Call<SaveResponseModel> SaveSales(@Field("userid") String userid, @Field("salesdata") String salesdata, @Field("type") String type);

    /**
     * Same search as ServiceList but without a page field, returning a different model.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<CallCompletedSearchModel> callComSearchList(@Field("method") String method, @Field("type") String type,
                                                     @Field("progress") String progress, @Field("user_id") String user_id, @Field("search") String search);


    /**
     * data_list.php serves several lookups: categories, sub-categories filtered by category_id,
     * store names and the outstanding list. The method and type pair selects the list.
     */
    @FormUrlEncoded
    @POST("data_list.php")
    Call<CategoryResModel> categoryResModel(@Field("method") String method,
                                            @Field("type") String type);

    @FormUrlEncoded
    @POST("data_list.php")
    Call<CategorySubResModel> categorySubResModel(@Field("method") String method,
                                                  @Field("type") String type,
                                                  @Field("category_id") String category_id);


    /**
     * storeName and outstandListModel take the same four fields. Their rows are parsed into
     * classes with the same key set.
     */
    @FormUrlEncoded
    @POST("data_list.php")
    Call<StoreNameResModel> storeName(@Field("method") String method,
                                      @Field("type") String type,
                                      @Field("search") String search,
                                      @Field("page") String page);

    @FormUrlEncoded
    @POST("data_list.php")
    Call<OutstandListResModel> outstandListModel(@Field("method") String method,
                                                 @Field("type") String type,
                                                 @Field("search") String search,
                                                 @Field("page") String page);


    /**
     * The whole order payload goes in json_value as one form string. Building that string is the
     * caller's job, and store_id and employee_id identify the order's owner.
     */
    @FormUrlEncoded
    @POST("order.php")
    Call<CreateOrderResModel> createOrder(@Field("method") String method,
                                          @Field("store_id") String store_id,
                                          @Field("employee_id") String employee_id,
                                          @Field("json_value") String json_value);


    /**
     * Lists orders one page at a time. orderListProductDetails then fetches the products of one
     * order_id from the same script.
     */
    @FormUrlEncoded
    @POST("order.php")
    Call<OrderListResModel> orderList(@Field("method") String method,
                                      @Field("employee_id") String employee_id,
                                      @Field("type") String type,
                                      @Field("page") String page);


    @FormUrlEncoded
    @POST("order.php")
    Call<OrderListProductResModel> orderListProductDetails(@Field("method") String method,
                                                           @Field("employee_id") String employee_id,
                                                           @Field("type") String type,
                                                           @Field("order_id") String order_id);

    @FormUrlEncoded
    @POST("service.php")
    Call<InstallationCountModel> getInstallationCount(@Field("method") String method,
                                                      @Field("user_id") String user_id);

    /**
     * Reschedules one service call by sending a new s_date and a reason under the chosen progress
     * value.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<ReAppointmentInstallationModel> reAppointment(@Field("method") String method,
                                                       @Field("progress") String progress,
                                                       @Field("service_id") String service_id,
                                                       @Field("s_date") String s_date,
                                                       @Field("reason") String reason);


    /**
     * Fetches the part-code list whose rows are PartCodeList entries.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<PartCodeModel> partCodeApi(@Field("method") String method,
                                    @Field("type") String type);

    /**
     * Form-encoded counterpart of the multipart DetailUpdate. It sends part and product details as
     * plain text with no files, and dates go as strings in whatever format the caller builds.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<StepTwoModel> stepTwoApiUpdate(@Field("method") String method,
                                        @Field("progress") String progress,
                                        @Field("service_id") String service_id,
                                        @Field("reason") String reason,
                                        @Field("s_date") String s_date,

                                        @Field("part_code") String part_code,
                                        @Field("part_name") String part_name,
                                        @Field("model_no") String model_no,
                                        @Field("serial_number") String serial_number,
                                        @Field("warranty") String warranty,
                                        @Field("dealer_name") String dealer_name,
                                        @Field("pur_date") String pur_date
    );

    /**
     * Fetches warranty options keyed by the given progress value.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<WarrantyModel> warrantyApi(@Field("method") String method,
                                    @Field("progress") String progress);


    /**
     * Cancels a service call by posting its service_id with a reason.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<UpdateCancelModel> updateCancelStatus(@Field("method") String method,
                                               @Field("progress") String progress,
                                               @Field("service_id") String service_id,
                                               @Field("reason") String reason);


    /**
     * Reuses StepTwoModel for the response, so this reply is expected to have the same shape as
     * the stepTwoApiUpdate reply.
     */
    @FormUrlEncoded
    @POST("service.php")
    Call<StepTwoModel> stepThreePartApi(@Field("method") String method,
                                        @Field("progress") String progress,
                                        @Field("service_id") String service_id,
                                        @Field("part_code") String part_code,
                                        @Field("reason") String reason);

}
