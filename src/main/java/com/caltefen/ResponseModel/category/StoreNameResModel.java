package com.caltefen.ResponseModel.category;

import com.caltefen.ResponseModel.PagedResModel;

/**
 * Gson model for data_list.php _list type "3": one page of store names matching the search.
 */
public class StoreNameResModel extends PagedResModel<StoreNameDatum> {
}
