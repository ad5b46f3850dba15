package com.myapp.okorsun.realtorapp.api.responce

class GetByCodeResponse: Response(){
    /**
     * data is a JSON array of objects, each read as string keys to their JSON values.
     */
    var data: List<Map<String, Any>> = listOf()

    class Data{
        var objects: List<Map<String, Any>> = listOf()
    }
}
