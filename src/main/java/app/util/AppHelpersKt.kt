/*
 * Top-level helpers that callers use in place of inline expressions: building strings, formatting,
 * reading edit fields, writing to parcels and JSON, creating multipart parts, and putting
 * translated resource text or image controllers on views. The file holds no fields, so each helper
 * works only on its arguments and either returns a value or changes an argument. Several helpers
 * take a StringBuilder, append to it and return its contents, so the caller's builder keeps the
 * appended text afterwards. The parcel and JSON writers emit values in a fixed order, so they must
 * be called where those values belong in the stream.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.DisplayMetrics
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.image.buildController
import app.referral.ReferralCodeFragment
import app.ui.dialog.AppDialogs
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.view.buynow.BuyNowActivity
import com.gardemex.app.view.homepage.account.AccountActivity
import com.gardemex.app.view.message.MessageDetailActivity
import com.gardemex.app.view.myorderdetail.MyOrderDetailActivity
import com.gardemex.app.view.orderreceipt.OrderReceiptActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserDocInfoActivity
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserDocInfoActivity
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.File
import java.text.NumberFormat
import java.lang.reflect.ParameterizedType
import java.util.Locale
import kotlin.collections.emptySet
import kotlin.coroutines.Continuation
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import me.myatminsoe.mdetect.MMEditText
import me.myatminsoe.mdetect.MMTextView
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.xmlpull.v1.XmlPullParser

// Shared helpers; the message parameters carry the callers' null-check messages and are otherwise unused.
fun formatNumber(locale: Locale, value: Double, message: String): String = NumberFormat.getNumberInstance(locale).format(value)
fun readEditText(text: MMEditText, message: String): String = text.text.toString()
/**
 * Kotlin's trim removes whitespace at both ends only, so "  ab c " reads back as "ab c".
 */
fun readTrimmedEditText(text: MMEditText, message: String, message2: String): String = text.text.toString().trim()
/**
 * positionDescription comes from the parser's current position, so the text depends on how far
 * parsing has got when this is called.
 */
fun appendParserPosition(parser: XmlPullParser, builder: StringBuilder, suffix: String): String { builder.append(parser.positionDescription); builder.append(suffix); return builder.toString() }
/**
 * copyOf(count) truncates or null-pads the argument array, so with three args and count 2 only the
 * first two reach String.format. A count above the size adds nulls that format prints as "null".
 * Formatting uses the default locale.
 */
fun formatAndAppend(args: Array<Any?>, count: Int, format: String, message: String, builder: StringBuilder): String { val s = String.format(format, *args.copyOf(count)); builder.append(s); return builder.toString() }
fun newBuilderFromChar(c: Char): StringBuilder = StringBuilder().append(c)
fun createEmptyBuilder(view: TextView, message: String): StringBuilder = StringBuilder()
fun newBuilderFromString(text: String): StringBuilder = StringBuilder().append(text)
/**
 * For example, "  ab " gives 2; a string of only whitespace gives 0.
 */
fun trimmedLength(text: String): Int = text.trim().toString().length
fun concatStringIntString(text: String, number: Int, suffix: String): StringBuilder = StringBuilder().append(text).append(number).append(suffix)
/**
 * For example, ("(", 3, ",", 4, ")") builds "(3,4)".
 */
fun concatStringIntStringIntString(text: String, number: Int, middle: String, number2: Int, suffix: String): StringBuilder = StringBuilder().append(text).append(number).append(middle).append(number2).append(suffix)
fun concatTwoStrings(text: String, text2: String): StringBuilder = StringBuilder().append(text).append(text2)
fun concatThreeStrings(text: String, text2: String, text3: String): StringBuilder = StringBuilder().append(text).append(text2).append(text3)
/**
 * Any list already stored under the key is replaced, not reused; the new empty list is returned so
 * the caller can fill it in place.
 */
fun putNewListLinked(map: LinkedHashMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> { val list = ArrayList<Any?>(); map[key] = list; return list }
fun putNewList(map: MutableMap<Any?, ArrayList<Any?>>, key: Any?): ArrayList<Any?> { val list = ArrayList<Any?>(); map[key] = list; return list }
/**
 * Writes the int and then the list size, and leaves the elements to the caller. The caller must
 * write every element from the returned iterator right after, or a reader that reads the size and
 * then that many elements will fall out of step.
 */
fun writeSizedIterator(parcel: Parcel, value: Int, list: List<*>): Iterator<*> { parcel.writeInt(value); parcel.writeInt(list.size); return list.iterator() }
/**
 * The part's filename comes from file.name, while its content is the given body, so the two need
 * not match.
 */
fun createFilePart(file: File, partName: String, body: RequestBody, message: String): MultipartBody.Part = MultipartBody.Part.createFormData(partName, file.name, body)
/**
 * Both calls only request a collection from the runtime; neither is guaranteed to reclaim anything
 * before returning.
 */
fun forceGc() { System.gc(); Runtime.getRuntime().gc() }
/**
 * The name must be written before the value, so the writer has to be positioned inside a JSON
 * object. The int is boxed and handed to an Any? adapter. Flushing after each value pushes the
 * output on right away.
 */
fun writeJsonAndFlush(value: Int, adapter: JsonAdapter<Any?>, writer: JsonWriter, name: String) { writer.name(name); adapter.toJson(writer, value); writer.flush() }
fun bundleWithString(key: String, value: String): Bundle = Bundle().apply { putString(key, value) }
fun setTranslatedResText(context: Context, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(context.getString(resId)) }
/**
 * The second value is force-unwrapped, so a null throws NullPointerException after the first int
 * has already been written.
 */
fun writeIntegerPair(parcel: Parcel, value: Int, value2: Int?) { parcel.writeInt(value); parcel.writeInt(value2!!) }
fun setImageController(view: SimpleDraweeView, url: String, context: Context, width: Int, height: Int) { view.controller = buildController(url, context, width, height, view.controller) }
/**
 * The controller of view is passed to buildController, but the result is set on target, so the
 * source view's controller is left unchanged.
 */
fun setImageControllerTo(view: SimpleDraweeView, url: String, context: Context, width: Int, height: Int, target: SimpleDraweeView) { target.controller = buildController(url, context, width, height, view.controller) }
/**
 * The string is resolved from the first activity, while the dialog is shown on activity2.
 */
fun showActivityString(activity: BuyNowActivity, resId: Int, message: String, dialogs: AppDialogs, activity2: BuyNowActivity) { dialogs.showInfoDialog(activity2, activity.getString(resId)) }
fun startActivityOfClass(activity: AccountActivity, target: Class<*>) { activity.startActivity(Intent(activity, target)) }
fun lerp(start: Float, end: Float, fraction: Float, offset: Float): Float = (start - end) * fraction + offset
fun putMessageDetailValue(activity: MessageDetailActivity, key: String, bundle: Bundle, name: String) { bundle.putString(name, activity.userSession.getStringOrEmpty(key)) }
/**
 * Integer division happens after the multiply and truncates toward zero: (7, 3, 2, 1) gives 21 / 2
 * = 10, plus 1 is 11. A large value times multiplier can overflow Int before the division.
 */
fun scaleAndOffset(value: Int, multiplier: Int, divisor: Int, offset: Int): Int = value * multiplier / divisor + offset
fun setReceiptTranslatedText(activity: OrderReceiptActivity, resId: Int, message: String, translator: Translator, view: MMTextView) { view.text = translator.translate(activity.getString(resId)) }
/**
 * The recorder runs before the supplier, so the key is recorded even if the supplier then throws.
 */
fun recordAndGet(value: Long?, recorder: (String, Long?) -> Unit, key: String, supplier: () -> Any?): Any? { recorder(key, value); return supplier() }
fun putShopPageValue(activity: ShopPageNewActivity, key: String, bundle: Bundle, name: String) { bundle.putString(name, activity.userSession.getStringOrEmpty(key)) }
/**
 * capacity only sizes the builder's starting buffer; it does not limit or pad the result.
 */
fun concatIntStringInt(capacity: Int, text: String, number: Int): String = StringBuilder(capacity).append(text).append(number).toString()
fun setGuarantorText(activity: GuarantorInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
fun concatIntStringIntStringInt(capacity: Int, text: String, number: Int, text2: String, number2: Int): String = StringBuilder(capacity).append(text).append(number).append(text2).append(number2).toString()
/**
 * Resources.getSystem() gives the system-wide metrics, not ones adjusted for this app's
 * configuration.
 */
fun getSystemDisplayMetrics(message: String): DisplayMetrics = Resources.getSystem().displayMetrics
fun getTranslatedString(context: Context, resId: Int, message: String, translator: Translator): String = translator.translate(context.getString(resId))
fun setInstalmentDocText(activity: InstalmentUserDocInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
fun getTranslatedResString(context: Context, resId: Int, message: String, translator: Translator): String = translator.translate(context.resources.getString(resId))
fun setInstalmentUserText(activity: InstalmentUserInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
fun readPlainEditText(text: EditText, message: String): String = text.text.toString()
fun setEditGuarantorText(activity: EditGuarantorInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
fun readViewText(view: TextView, message: String): String = view.text.toString()
fun setEditInstalmentDocText(activity: EditInstalmentUserDocInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
/**
 * Appends the RecyclerView's toString, which is useful only for logging or diagnostics.
 */
fun appendRecyclerText(view: RecyclerView, builder: StringBuilder): String { builder.append(view); return builder.toString() }
fun setEditInstalmentUserText(activity: EditInstalmentUserInfoActivity, resId: Int, message: String, translator: Translator, view: TextView) { view.text = translator.translate(activity.getString(resId)) }
/**
 * For example, two resources "Order" and "Paid" with separator ": " append "Order: Paid" after
 * whatever the builder already held.
 */
fun appendOrderDetailStrings(activity: MyOrderDetailActivity, resId: Int, builder: StringBuilder, separator: String, resId2: Int): String { builder.append(activity.getString(resId)); builder.append(separator); builder.append(activity.getString(resId2)); return builder.toString() }
/**
 * The int is stored as a String extra, so readers must use getStringExtra; getIntExtra would
 * return its default for this key.
 */
fun putIntegerExtra(value: Int, intent: Intent, name: String) { intent.putExtra(name, value.toString()) }
/**
 * peek does not consume the token, so the reader is left where it was. The path shows the reader's
 * position in the document.
 */
fun appendJsonReaderValues(reader: JsonReader, builder: StringBuilder, separator: String): String { builder.append(reader.peek()); builder.append(separator); builder.append(reader.path); return builder.toString() }
/**
 * The char goes first, then the message, and the whole builder is logged at error level.
 */
fun logErrorBuilder(builder: StringBuilder, ch: Char, message: String, tag: String) { builder.append(ch); builder.append(message); Log.e(tag, builder.toString()) }
fun editTextLength(text: EditText, message: String): Int = text.text.toString().length
fun logFragmentBuilder(builder: StringBuilder, fragment: Fragment, tag: String) { builder.append(fragment); Log.d(tag, builder.toString()) }
fun concatStringInt(text: String, number: Int): String = text + number
/**
 * The builder keeps both appended strings after the view has been set, so reusing it carries the
 * old text forward.
 */
fun appendAndSetText(builder: StringBuilder, text: String, text2: String, view: TextView) { builder.append(text); builder.append(text2); view.text = builder.toString() }
fun concatStringIntString2(text: String, number: Int, suffix: String): String = text + number + suffix
/**
 * The continuation resumes by throwing e at its suspension point instead of returning a value.
 */
fun resumeWithFailure(e: Throwable, continuation: Continuation<Any?>) { continuation.resumeWith(Result.failure(e)) }
fun concatStringLong(text: String, number: Long): String = text + number
/**
 * The adapter is looked up with no qualifier annotations; name is passed as Moshi's field name
 * argument.
 */
fun adapterForClass(moshi: Moshi, type: Class<*>, name: String, message: String): JsonAdapter<Any?> = moshi.adapter(type, emptySet(), name)
fun concatStringUri(text: String, uri: Uri): String = text + uri
fun setTypefaceFromActivity(view: MMTextView, message: String, activity: ProductDetailActivity) { view.typeface = activity.unicodeTypeface }
fun concatStringFragmentString(text: String, fragment: Fragment, suffix: String): String = text + fragment + suffix
fun formatIntoView(args: Array<Any?>, count: Int, format: String, message: String, view: TextView) { view.text = String.format(format, *args.copyOf(count)) }
/**
 * A null value is written as the text "null", so ("id=", null) gives "id=null".
 */
fun concatStringObject(text: String, value: Any?): String = text + value
/**
 * Translation is applied to the already formatted string, so the arguments' text reaches the
 * translator too.
 */
fun formatIntoTranslatedView(args: Array<Any?>, count: Int, format: String, message: String, translator: Translator, view: TextView) { view.text = translator.translate(String.format(format, *args.copyOf(count))) }
fun concatStrings(text: String, text2: String): String = text + text2
/**
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
fun isActivityFinishing(fragment: ReferralCodeFragment, message: String): Boolean = fragment.requireActivity().isFinishing
fun concatThreeStringsChecked(text: String, text2: String, text3: String): String = text + text2 + text3
/**
 * Only the first string is lowercased, so it matches only a lowercase third argument: ("ABC", _,
 * "abc") is true, but ("ABC", _, "ABC") is false.
 */
fun equalsIgnoreCaseString(text: String, message: String, text3: String): Boolean = text.lowercase(Locale.getDefault()) == text3
fun appendIntChar(builder: StringBuilder, value: Int, c: Char): String { builder.append(value).append(c); return builder.toString() }
/**
 * Reads this flag field from the given packed int.
 */
fun getBooleanFlag(field: Flags.BooleanFlagField, number: Int, message: String): Boolean = field[number]
fun appendIntString(builder: StringBuilder, value: Int, text: String): String { builder.append(value).append(text); return builder.toString() }
fun adapterForType(moshi: Moshi, type: ParameterizedType, name: String, message: String): JsonAdapter<Any?> = moshi.adapter(type, emptySet(), name)
fun trimmedCharCount(text: String): Int = text.trim().toString().length
/**
 * An index outside the sequence throws before the mapper is called.
 */
fun invokeCharMapper(sequence: CharSequence, index: Int, mapper: (Char) -> Any?): Any? = mapper(sequence[index])
fun appendTwoStrings(builder: StringBuilder, text: String, text2: String): String { builder.append(text).append(text2); return builder.toString() }
/**
 * The list is appended through its toString, so [1, 2] followed by ";" adds "[1, 2];".
 */
fun appendList(builder: StringBuilder, list: List<*>, text: String): String { builder.append(list).append(text); return builder.toString() }
