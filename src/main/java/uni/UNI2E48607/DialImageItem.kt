/*
 * A data record for one image entry, with four string fields marked JsonNotNull. __v_create lets
 * the reactive layer wrap this instance in a DialImageItemReactiveObject, which reads and writes
 * this same object.
 */
package uni.UNI2E48607

import io.dcloud.uniapp.vue.UTSReactiveObject
import io.dcloud.uts.JsonNotNull

open class DialImageItem (title: String, img: String, typename: String, bpurl: String):  UTSReactiveObject(){
	@JsonNotNull
	open var title: String = title;
	@JsonNotNull
	open var img: String = img;
	@JsonNotNull
	open var typename: String = typename;
	@JsonNotNull
	open var bpurl: String = bpurl;
	
	init {
		this.title = title;
		this.img = img;
		this.typename = typename;
		this.bpurl = bpurl;
	}
	
	override fun __v_create(__v_isReadonly: Boolean, __v_isShallow: Boolean, __v_skip: Boolean): UTSReactiveObject {
	    return DialImageItemReactiveObject(this, __v_isReadonly, __v_isShallow, __v_skip);
	}
}
