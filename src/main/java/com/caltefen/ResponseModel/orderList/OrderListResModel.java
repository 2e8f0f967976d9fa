package com.caltefen.ResponseModel.orderList;

import com.caltefen.ResponseModel.PagedResModel;

/**
 * Gson model for order.php _listOrder type "1": one page of the employee's orders.
 */
public class OrderListResModel extends PagedResModel<OrderListResData> {
}
