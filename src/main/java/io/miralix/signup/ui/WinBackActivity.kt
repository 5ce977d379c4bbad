package io.miralix.signup.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.activity.login.HIDE_BACK
import io.miralix.activity.login.NAVIGATION
import io.miralix.activity.login.NAVIGATION_WIN_BACK

/**
 * Landing screen of a win-back invite for a signed-out user (links.example/winback-invite or the
 * deferred "web-to-app-winback" value): it welcomes the member back and hands on to
 * SignUpActivity on the win-back journey, which starts at the plan selection.
 */
class WinBackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_win_back)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)
        Glide.with(this).load(R.drawable.pattern_splash_1).into(findViewById<ImageView>(R.id.imageWinBackBackground))

        findViewById<Button>(R.id.buttonWinBack).setOnClickListener {
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra(NAVIGATION, NAVIGATION_WIN_BACK)
            intent.putExtra(HIDE_BACK, true)
            startActivity(intent)
            finish()
        }
    }
}
