package com.myapp.okorsun.realtorapp.domain

import com.myapp.okorsun.realtorapp.AppTest
import com.myapp.okorsun.realtorapp.api.exception.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class UserManagerTest : AppTest() {

    @Test
    fun loginStoresTheUserAndARefusalCarriesTheServersMessage() {
        val users = component.userManager()
        try {
            users.login("agent", "wrong").await()
            fail("refused login accepted")
        } catch (e: ApiException) {
            assertEquals(401, e.code)
            assertEquals("Неверный логин или пароль", e.message)
        }
        assertFalse(users.isLoggedIn)

        assertEquals("Сергей Бондаренко", users.login("sales", "sales123").await()!!.name)
        assertTrue(users.isLoggedIn)
        assertEquals(setOf(1, 2, 4, 8), users.getLineOnWork())
    }
}
