/*
 * Kotlin tests of toArray and toArrayInto on lists, and of ContinuationCallback resuming a
 * suspended coroutine from Retrofit's callbacks. The Call is built against localhost but never
 * executed; the tests invoke onResponse and onFailure by hand.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET

/** The Kotlin copies: collection to array, and a Retrofit callback resuming a coroutine. */
class KotlinCopiesTest {
    interface Api {
        @GET("x")
        fun get(): Call<ResponseBody>
    }

    @Test
    fun collectionGoesToANewOrTheGivenArray() {
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), listOf(1, 2, 3).toArray())
        val given = arrayOfNulls<Any?>(5)
        // toArrayInto returns the very array it was given when that array is large enough; the two
        // slots past the three elements stay null.
        assertSame(given, listOf(1, 2, 3).toArrayInto(given))
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, null, null), given)
        // An empty collection gives the shared EMPTY_ARRAY instance rather than a new array.
        assertSame(EMPTY_ARRAY, emptyList<Int>().toArray())
    }

    @Test
    fun continuationResumesWithTheResponseOrThrowsTheFailure() = runBlocking {
        val call = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java).get()
        val response = Response.success("ok")
        // onResponse resumes with the Response object itself, not its body.
        assertSame(response, suspendCancellableCoroutine<Any?> { ContinuationCallback(it).onResponse(call, response) })
        // onFailure resumes with the exception, which the suspension point rethrows and
        // runCatching captures.
        val failure = runCatching {
            suspendCancellableCoroutine<Any?> { ContinuationCallback(it).onFailure(call, IOException("down")) }
        }.exceptionOrNull()
        assertEquals("down", (failure as IOException).message)
    }
}
