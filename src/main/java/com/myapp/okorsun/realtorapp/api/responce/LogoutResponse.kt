/*
 * Logout reply carrying only the shared result code and message.
 */
package com.myapp.okorsun.realtorapp.api.responce

class LogoutResponse : Response(){

}
