/*
 * Reply to deleting an object, carrying only the shared result code and message.
 */
package com.myapp.okorsun.realtorapp.api.responce

class DeleteObjectResponse : Response() {

}
