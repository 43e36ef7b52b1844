/*
 * Calls the package's top-level rules directly, with no screens. Robolectric supplies the
 * Application whose storage these functions read and write. Several tests chain calls through that
 * storage: one function persists data and another reads it back, so the order of calls inside a
 * test matters. Expected values are worked out from today's date or from fixed inputs such as the
 * nine-digit CRC input and fixed birthdays.
 */
package uni.UNI2E48607

import io.dcloud.uts.Date
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

// The rules in Index.kt the jobs rest on: stored devices, frames and CRCs, birthday/age, regions, daily AI-water count.
// Storage is the Application's "uni-storage", fresh for each test.
@RunWith(RobolectricTestRunner::class)
class IndexRulesTest {
    /**
     * Packs each device into "id:type:connected", so a whole list compares in one assertion.
     */
    private fun ids(list: List<MxlDevice>) = list.map { it.deviceId + ":" + it.deviceType + ":" + it.connected }
    /**
     * The cast fails the test if the stored value is not a JSON array.
     */
    private fun stored(key: String) = JSON.parse(readString(key)) as UTSArray<*>
    /**
     * The functions return numbers of mixed kinds, so they are mapped to Int before comparing.
     */
    private fun nums(list: List<Number>) = list.map { it.toInt() }

    @Test
    fun storedDeviceListKeepsOneSlotPerDeviceAndTheActiveOneByType() {
        persistConnectedDevice("AA:00:00:00:00:01", "MLC-A1")
        persistConnectedDevice("AA:00:00:00:00:02", "MLC-01A1")
        // Persisting the same id again keeps its first slot and adds no duplicate.
        persistConnectedDevice("AA:00:00:00:00:01", "MLC-A1")
        persistConnectedDevice("AA:00:00:00:00:03", "MLC-06B2")
        // Only the last persisted device is connected. "MLC-A1" and "MLC-06B2" are typed cup, and
        // "MLC-01A1" is typed warm.
        assertEquals(listOf("AA:00:00:00:00:01:cup:false", "AA:00:00:00:00:02:warm:false", "AA:00:00:00:00:03:cup:true"),
            ids(readDevicesFromStorage()))
        assertEquals("AA:00:00:00:00:03", readString(STORAGE_KEY_LEGACY_DEVICE_ID))
        // The legacy equip list mirrors the new list's three entries.
        assertEquals(3, stored(STORAGE_KEY_LEGACY_EQUIP_LIST).size)
        // The active device wins within its type; another type falls back to its first device.
        assertEquals("AA:00:00:00:00:03", getActiveDeviceByType(DEVICE_TYPE_CUP)?.deviceId)
        assertEquals("AA:00:00:00:00:02", getActiveDeviceByType(DEVICE_TYPE_WARM)?.deviceId)

        removePersistedDevice("AA:00:00:00:00:03")
        assertEquals(listOf("AA:00:00:00:00:01:cup:false", "AA:00:00:00:00:02:warm:false"), ids(readDevicesFromStorage()))
        // Removing the active device clears the legacy id, the cup id and the in-memory active id,
        // each to "".
        assertEquals("", readString(STORAGE_KEY_LEGACY_DEVICE_ID))
        assertEquals("", readString(STORAGE_KEY_CUP_DEVICE_ID))
        assertEquals("", deviceStore.activeDeviceId)
        assertEquals(2, stored(STORAGE_KEY_LEGACY_EQUIP_LIST).size)
        // With no active cup, the first stored cup is returned.
        assertEquals("AA:00:00:00:00:01", getActiveDeviceByType(DEVICE_TYPE_CUP)?.deviceId)
        removePersistedDevice("AA:00:00:00:00:01")
        // Once no cup is stored, the lookup gives null.
        assertNull(getActiveDeviceByType(DEVICE_TYPE_CUP))
    }

    @Test
    fun legacyEquipListMigratesIntoTheDeviceList() {
        // An empty new list is what makes the reader fall back to the legacy list.
        saveString(STORAGE_KEY_DEVICES, "[]")
        saveString(STORAGE_KEY_LEGACY_EQUIP_LIST,
            """[{"deviceId":"A1","name":"MLC-A1"},{"deviceId":"B2","name":"MLC-01A1"},{"name":"no id"},null,{"deviceId":"C3"}]""")
        saveString(STORAGE_KEY_LEGACY_DEVICE_ID, "B2")
        val devices = readDevicesFromStorage()
        // Entries without a deviceId and the null entry are dropped. The device matching the
        // legacy device id is marked connected. "C3", which has no name, is typed warm.
        assertEquals(listOf("A1:cup:false", "B2:warm:true", "C3:warm:false"), ids(devices))
        // A missing name falls back to the device id.
        assertEquals("C3", devices[2].name)
        // The next persist writes the migrated list to the new key.
        persistConnectedDevice("D4", "MLC-B7")
        // The new device becomes the only connected one, and the migrated entries are written
        // under the new key.
        assertEquals(listOf("A1:cup:false", "B2:warm:false", "C3:warm:false", "D4:cup:true"), ids(parseDeviceJson(readString(STORAGE_KEY_DEVICES))))
        assertEquals(4, parseLegacyEquipList(readString(STORAGE_KEY_LEGACY_EQUIP_LIST)).size)
        // A single object instead of an array, and text that is not JSON, both give an empty list.
        assertEquals(0, parseLegacyEquipList("{\"deviceId\":\"A1\"}").size)
        assertEquals(0, parseLegacyEquipList("not json").size)
    }

    @Test
    fun bothCrc16sMatchTheirCheckValues() {
        // 0x2189 is the standard CRC-16/KERMIT check value for the ASCII digits "123456789". An
        // empty input gives the initial value 0.
        assertEquals(0x2189, crc16CcittAndroid(stringToUtf8Bytes("123456789")).toInt())
        assertEquals(0, crc16CcittAndroid(UTSArray()).toInt())
        // 29b1 is the standard CRC-16/CCITT-FALSE check value, and both hex variants give it.
        // Results are four lowercase hex digits padded with zeros, as in "003e" and "009f".
        assertEquals("29b1", crc16Hex("313233343536373839"))
        assertEquals("29b1", crc16Hex__1("313233343536373839"))
        assertEquals("003e", crc16Hex("0E"))
        assertEquals("009f", crc16Hex__1("87"))
    }

    @Test
    fun cupFramesCarryTheKermitCrcOfThePayload() {
        assertEquals(CUP_CMD_OPEN_CAMERA, buildPrefixedCupFrame("1F030B", "0101"))
        // The prefix is matched regardless of case, and spaces in the payload are ignored.
        assertEquals(CUP_CMD_TAKE_PHOTO, buildPrefixedCupFrame("1f030b", "01 02"))
        // The frame is the prefix, then the payload, then four hex digits of CRC.
        assertEquals("1F03F08F00F7", buildPrefixedCupFrame("1F03", "F08F"))
        // 90.7 minutes gives 1 hour (0x01) and 30 minutes (0x1E). The fraction is dropped, since
        // 31 would give 1F.
        assertEquals(listOf("01", "1E"), minutesToHexPair(90.7))
    }

    @Test
    fun ageFollowsTheBirthdayAndTheBirthdayRules() {
        val today = LocalDate.now()
        // The birthday exactly 30 years ago gives 30. One day later the birthday has not come yet,
        // so the age is 29.
        assertEquals("30", calculateAgeFromBirthday(today.minusYears(30).toString()))
        assertEquals("29", calculateAgeFromBirthday(today.minusYears(30).plusDays(1).toString()))
        // A future birthday gives "1".
        assertEquals("1", calculateAgeFromBirthday(today.plusYears(2).toString()))
        // A date that is incomplete or not numeric gives "".
        assertEquals("", calculateAgeFromBirthday("1990-05"))
        assertEquals("", calculateAgeFromBirthday("abc-de-fg"))
        // An age maps to 1 January of the current year minus that age. That birthday has always
        // passed, so the round trip gives the same age.
        assertEquals((today.year - 30).toString() + "-01-01", birthdayFromAge("30"))
        assertEquals("30", calculateAgeFromBirthday(birthdayFromAge("30")))
        // An age of "0" and a non-numeric age both give "".
        assertEquals("", birthdayFromAge("0"))
        assertEquals("", birthdayFromAge("old"))
        assertTrue(isValidBirthday("1901-12-31"))
        // Years before 1901 are rejected, as are month 13, day 00 and slashes as separators.
        assertFalse(isValidBirthday("1900-06-01"))
        assertFalse(isValidBirthday("1990-13-01"))
        assertFalse(isValidBirthday("1990-01-00"))
        assertFalse(isValidBirthday("1990/01/01"))
    }

    @Test
    fun mergedUserTakesTheRemoteFieldsAndTheKnownBirthday() {
        // The year comes from the app's Date, as the merge does, so the derived birthdays match.
        val year = Date().getFullYear().toInt()
        // No birthday known: one is derived from the remote age and kept.
        var merged = mergeLoginUserInfo(LoginUserInfo("u1", "", "", "北京市-市辖区", "13800000000", ""),
            LoginUserInfo("", "30", "", "", "", "1"))
        // The result keeps the local uid, city and mobile where the remote values are empty. The
        // age and sex come from the remote record, and the birthday is derived from the age.
        assertEquals(listOf("u1", "30", "${year - 30}-01-01", "北京市-市辖区", "13800000000", "1"),
            listOf(merged.uid, merged.age, merged.birthday, merged.city, merged.mobile, merged.sex))
        assertEquals("${year - 30}-01-01", readString(STORAGE_KEY_BIRTHDAY))
        // A date that is not valid resolves to the stored birthday.
        assertEquals("${year - 30}-01-01", resolveBirthday("not a date"))
        // A cached birthday beats the remote age.
        merged = mergeLoginUserInfo(LoginUserInfo("u1", "30", "${year - 20}-01-01", "", "", ""),
            LoginUserInfo("u1", "45", "", "上海市-市辖区", "", ""))
        // The cached birthday recomputes the age as 20 and overrides the remote 45. The remote
        // city still replaces the local one.
        assertEquals(listOf("20", "${year - 20}-01-01", "上海市-市辖区"), listOf(merged.age, merged.birthday, merged.city))
        assertEquals("${year - 20}-01-01", readString(STORAGE_KEY_BIRTHDAY))
    }

    @Test
    fun regionTreeParsingDropsBadNodesAndTrimsNames() {
        val long = "很".repeat(40)
        val tree = parseRegionTree("""[{"code":"1","name":" 甲省 ","children":[{"code":"11","name":"甲市"},{"name":"无码"},{"code":"12","name":"  "}]},
            {"code":2,"name":"$long","children":"x"},{"name":"无码省"},"str"]""")
        // Only two provinces survive: the node without a code and the plain string are dropped.
        assertEquals(2, tree.size)
        assertEquals("甲省", tree[0].name)
        // Of the children, the one without a code and the one with a blank name are dropped.
        assertEquals(listOf("甲市"), tree[0].children.map { it.name })
        // A numeric code becomes its string form.
        assertEquals("2", tree[1].code)
        // Names are cut to 32 characters.
        assertEquals("很".repeat(32), tree[1].name)
        // Children that are not an array give no children.
        assertEquals(0, tree[1].children.size)
        assertEquals(0, parseRegionTree("{\"code\":\"1\",\"name\":\"甲\"}").size)
        assertEquals(0, parseRegionTree("[broken").size)
        assertEquals(0, parseRegionTree(null).size)
        // Valid JSON padded to over 500000 characters still gives nothing, so input length alone
        // makes the parser give up.
        assertEquals(0, parseRegionTree("[{\"code\":\"1\",\"name\":\"甲\"}" + " ".repeat(500000) + "]").size)
    }

    @Test
    fun shippedRegionsLoadAndEveryCityRoundTrips() {
        // The cache is cleared so the shipped data is loaded again in this test.
        loadedProvinces = UTSArray()
        var failed: String? = null
        // Loading takes a success callback and a failure callback. A message passed to the failure
        // callback fails the test.
        loadChinaRegions({}, { failed = it })
        assertNull(failed)
        val count = loadedProvinces.size
        assertTrue("$count provinces", count >= MIN_PROVINCE_COUNT.toInt() && count <= MAX_PROVINCE_COUNT.toInt())
        assertEquals("北京市", getProvinceNames()[0])
        for (p in 0 until count) {
            val cities = getCityNames(p)
            // A province with no cities still formats and resolves to index (p, 0).
            if (cities.isEmpty()) assertEquals(listOf(p, 0), nums(resolveRegionIndex(formatRegionText(p, 0))))
            // Each province-city pair formats to text and resolves back to the same indices.
            for (c in 0 until cities.size) assertEquals(listOf(p, c), nums(resolveRegionIndex(formatRegionText(p, c))))
        }
        assertEquals("河北省-石家庄市", formatRegionText(2, 0))
        // A city index out of range formats as the province alone, and a province index out of
        // range gives "".
        assertEquals("河北省", formatRegionText(2, 99))
        assertEquals("", formatRegionText(count, 0))
        // An unknown city resolves to the first city of its province, and an unknown province
        // resolves to (0, 0).
        assertEquals(listOf(2, 0), nums(resolveRegionIndex("河北省-不存在市")))
        assertEquals(listOf(0, 0), nums(resolveRegionIndex("火星省-石家庄市")))
        assertEquals(listOf(0, 0), nums(resolveRegionIndex("")))
        assertEquals(0, getCityNames(-1).size)
    }

    @Test
    fun waterAdviceUsesCountThreeADayPerUser() {
        assertEquals(3, getRemainingWaterAdviceUses().toInt())
        // Each use returns the uses left, which never go below 0: 2, 1, 0, 0.
        assertEquals(listOf(2, 1, 0, 0), List(4) { consumeUsage().toInt() })
        assertEquals(0, getRemainingWaterAdviceUses().toInt())
        val anonymous = currentUserKey()
        assertEquals(anonymous, readString(WATER_ANONYMOUS_USER_KEY))
        // The record still counts all four uses, though only three were allowed.
        assertEquals(4, readUsageRecord().count.toInt())
        // A record from another day, or one that cannot be read, counts as none used today.
        saveString(WATER_USAGE_STORAGE_PREFIX + anonymous, "{broken")
        assertEquals(3, getRemainingWaterAdviceUses().toInt())
        saveString(WATER_USAGE_STORAGE_PREFIX + anonymous, """{"date":"2000-01-01","count":3}""")
        assertEquals(3, getRemainingWaterAdviceUses().toInt())
        // Using one rewrites the record with today's date and a count of 1.
        assertEquals(2, consumeUsage().toInt())
        assertEquals(LocalDate.now().toString(), readUsageRecord().date)
        // A logged-in user has a count of their own.
        saveString(STORAGE_KEY_USER_INFO, """{"uid":"u9","age":"30","city":"北京市-市辖区"}""")
        // A stored user with uid "u9" switches to that user's own record, which starts at 3.
        assertEquals(3, getRemainingWaterAdviceUses().toInt())
        consumeUsage()
        assertEquals(1, readUsageRecord().count.toInt())
        removeStorage(STORAGE_KEY_USER_INFO)
        // After the user info is removed, the anonymous record, with 1 use, applies again.
        assertEquals(2, getRemainingWaterAdviceUses().toInt())
    }
}
