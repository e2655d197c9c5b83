package kotlinx.android.synthetic.main.activity_splash_tutorial

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.hms.constructionsitemng.R
import net.lucode.hackware.magicindicator.MagicIndicator

// Views of layout activity_splash_tutorial, looked up on the activity that shows it.

val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!

val Activity.magicIndicator: MagicIndicator get() = findViewById<MagicIndicator>(R.id.magicIndicator)!!

val Activity.tvNext: TextView get() = findViewById<TextView>(R.id.tvNext)!!
