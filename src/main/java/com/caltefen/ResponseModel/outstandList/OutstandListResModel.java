package com.caltefen.ResponseModel.outstandList;

import com.caltefen.ResponseModel.PagedResModel;

/**
 * Gson model for data_list.php _list type "4": one page of distributors with their limits.
 */
public class OutstandListResModel extends PagedResModel<OutstandListDatum> {
}
