package com.lanletix.fanfold

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startShowsTheShelf() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val scene = activity.scene
        assertNotNull(scene)
        ShadowLooper.idleMainLooper()
        val img = scene!!.render(0)
        val png = img.encodeToData()!!.bytes
        File(System.getProperty("java.io.tmpdir"), "start.png").writeBytes(png)
    }
}
