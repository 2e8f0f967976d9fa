package com.caltefen.ResponseModel.Service;

import com.caltefen.ResponseModel.PagedResModel;

/**
 * Gson model for service.php _list type "1": one page of the technician's calls.
 */
public class ServiceResponseModel extends PagedResModel<Servicelist> {
}
