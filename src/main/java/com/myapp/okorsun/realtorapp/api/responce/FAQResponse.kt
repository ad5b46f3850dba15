/*
 * FAQ reply whose data is a single string rather than an object.
 */
package com.myapp.okorsun.realtorapp.api.responce

class FAQResponse : Response() {
    var data: String = ""
}
