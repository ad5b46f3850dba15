/*
 * Declares the asynchronous contract for listing, loading, creating, saving, archiving, deleting
 * and syncing estate records. Every method returns an RxJava 1 Observable and carries Frodo's
 * RxLogObservable annotation, which logs that stream's events.
 */
package com.myapp.okorsun.realtorapp.domain.managers

import com.fernandocejas.frodo.annotation.RxLogObservable
import com.myapp.okorsun.realtorapp.api.responce.CheckVersionResponse
import com.myapp.okorsun.realtorapp.api.responce.DeleteObjectResponse
import com.myapp.okorsun.realtorapp.api.responce.GetByCodeResponse
import com.myapp.okorsun.realtorapp.domain.entity.EstateShort
import com.myapp.okorsun.realtorapp.domain.entity.EstateState
import com.myapp.okorsun.realtorapp.domain.entity.estate.EstateModel
import com.myapp.okorsun.realtorapp.domain.entity.estate.LineOfWorkType

import rx.Observable

interface EstateSyncManager {

    @RxLogObservable
    fun sync(status: EstateState): Observable<List<EstateShort>>

    /**
     * The archived and sent filters are passed as Int flags, not Booleans, so the implementation
     * decides which values it accepts.
     */
    @RxLogObservable
    fun getEstates(isArchived: Int, isSent: Int): Observable<List<EstateShort>>

    @RxLogObservable
    fun getEstate(key: Int): Observable<EstateModel>

    /**
     * This emits a single Int rather than a full EstateModel.
     */
    @RxLogObservable
    fun createEstate(estateType: LineOfWorkType): Observable<Int>

    /**
     * This takes the GetByCodeResponse that createEstateByCode emits, so a caller can fetch by
     * code and then store the result in sequence.
     */
    @RxLogObservable
    fun addEstateByCode(response: GetByCodeResponse): Observable<Int>

    @RxLogObservable
    fun saveEstate(estate: EstateModel): Observable<EstateModel>

    /**
     * Like unarchive and archiveEstate, this changes one estate's state by key and emits the
     * resulting EstateModel.
     */
    @RxLogObservable
    fun setEstateSent(key: Int): Observable<EstateModel>

    @RxLogObservable
    fun unarchive(key: Int): Observable<EstateModel>

    @RxLogObservable
    fun archiveEstate(key: Int): Observable<EstateModel>

    /**
     * This needs both a key and an id, unlike the other single-estate calls, which take only the
     * key.
     */
    @RxLogObservable
    fun delete(key: Int, id: Int): Observable<DeleteObjectResponse>

    @RxLogObservable
    fun checkVersion(): Observable<CheckVersionResponse>

    @RxLogObservable
    fun createEstateByCode(code: String): Observable<GetByCodeResponse>

}
