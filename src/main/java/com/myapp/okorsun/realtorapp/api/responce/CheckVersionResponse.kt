/*
 * Version-check reply whose data holds a text and a URL.
 */
package com.myapp.okorsun.realtorapp.api.responce

class CheckVersionResponse : Response() {
    var data: Data = Data()

    class Data {
        var text: String = ""
        var url: String = ""
    }
}
