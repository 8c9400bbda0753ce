/*
 * Holds the app's user-facing texts, labels, image resource paths and record store name as public
 * static fields that other classes read directly by class name. Every field except spacerText and
 * expiryCalendar is a final String constant. expiryCalendar is set to a fixed instant by the
 * static initialiser, which runs once when the class is first initialised, so the value is in
 * place before any other code can read it.
 */
import java.util.Calendar;

public class AppStrings
{
	public final static String versionNumber = "4.33";
	//
	// titles and messages
	//
	public final static String warningTitle = "Perhatian!";
	public final static String firstRunMessage =
		"Assalamu'alaikum! Ini kali pertama anda menggunakan aplikasi Qur'an Terjemah, Mudah-mudahan dengan aplikasi ini membantu anda dan Ummat Islam lainnya untuk membaca sekaligus memahami Al-Qur'an berikut terjemahannya. Salam! Andi Wijaya. Lanjut?";

	/**
	 * In MIDP the record store is looked up by this exact, case-sensitive name (at most 32
	 * characters), so renaming it makes data saved under the old name unreachable.
	 */
	public final static String recordStoreName = "MKAPQRS_record";
	public final static String helpTitle = "Bantuan";

	/**
	 * The help text quotes several menu labels word for word and uses \n escapes for its line
	 * breaks, so renaming a search menu label means editing the matching quote here by hand.
	 */
	public final static String helpText =
	    "Bagaimana cara mencari\n\nAnda dapat mencari kata dalam bahasa Arab maupun Indonesia. Pengaturan standar diset pada Bahasa Indonesia, tetapi dapat anda ubah ke pilihan Bahasa Arab pada menu \"Pilihan Pencarian\". Jumlah hasil pencarian yang akan ditampilkan pun bisa diubah pada menu yang sama. Pilih \"Cari di semua surat\" atau \"Cari di surat\" dan masukkan kata yang anda cari. Jika mencari \"Kata apa saja\" dipilih pada pilihan pencarian, semua ayat yang mengandung salah satu kata yang anda cari akan ditampilkan. Anda juga dapat memilih \"Semua kata\" dan \"Kata yg persis\" sebagai jenis pencarian pada menu \"Pilihan pencarian\".\n\n\nSalam!\n\nAndi Wijaya"
	    ;
	public final static String shareMessage = "Cerita ke teman tentang Qur'an Reader";
	public final static String phoneNumberLabel = "No Telp:";
	public final static String phoneHint =
		"Masukkan no HP, contoh: +628123456789 , untuk menceritakan kepada mereka tentang aplikasi ini";

	public final static String searchSurahLabel = "Cari di Surat...";
	public final static String searchQuranLabel = "Cari di Qur'an...";
	public final static String searchWordLabel = "Cari Kata:";
	public final static String gotoSurahLabel = "Pindah ke surat";
	public final static String enterSurahNumberPrompt = "Masukkan no surat:";
	public final static String appName = "Qur'an Terjemah";
	public final static String appNameFull = "Qur'an Terjemah Pro (IN)";
	public final static String gotoAyatTitle = "Ke Ayat";
	public final static String enterAyatNumberPrompt = "Masukkan no ayat:";
	// errors go here
	public final static String selectSurahFirst = "Pilih surat dulu";
	public final static String ayatNotFound = "No ayat tdk ditemukan";
	public final static String invalidAyat = "Salah ayat";
	public final static String surahNotFound = "Surat tdk ditemukan";
	public final static String invalidSurah = "Salah surat";
	/**
	 * The limits in these messages are plain text, so any change to the minimum word length or the
	 * allowed result limit must be copied into these strings by hand.
	 */
	public final static String searchMinLengthError = "Kata yang dicari minimal 3 karakter (huruf)";
	public final static String invalidSearch = "Salah pencarian";
	public final static String searchRangeError = "Pencarian hanya dibatasi antara 1 - 250";
	public final static String invalidLimit = "Batasan salah";
	public final static String invalidPhoneError = "Masukkan no HP yang benar";
	public final static String invalidNumber = "Salah nomor";
	// share your knowledge
	public final static String promoMessage =
		"You can now read the Quran on your mobile phone! Download 'Quran Reader for mobiles' from www.quranmobile.example/buy";
	public final static String pleaseWaitMessage = "Silahkan Tunggu...";
	public final static String sendingSmsMessage = "Mengirim SMS... Tunggu...";
	public final static String emptyStringA = "";
	public final static String emptyStringB = "";
	public final static String emptyStringC = "";
	public final static String overwriteBookmarkPrompt = "Timpa bookmark yang ada?";
	public final static String chooseLabel = "Pilih";
	public final static String overwriteBookmarkTitle = "Timpa Bookmark";
	public final static String translationSettingsTitle = "Translation Settings";
	public final static String bothLanguagesOption = "Indonesia & Arab";
	public final static String indonesianOnlyOption = "Indonesia Saja";
	public final static String arabicOnlyOption = "Arab Saja";
	public final static String indonesianLabel = "Indonesia";
	public final static String arabicLabel = "Arab";
	public final static String searchLanguageLabel = "Cari Bahasa";
	public final static String searchOptionsTitle = "Pilihan Pencarian";
	public final static String anyWordOption = "Any word";
	public final static String allWordsOption = "Semua Kata";
	public final static String exactPhraseOption = "Kata persis/frase";
	public final static String searchLimitLabel = "Batas pencarian:";
	public final static String okLabel = "Ok";
	public final static String yesLabel = "Ya";
	public final static String noLabel = "Tidak";
	public final static String goLabel = "Ke";
	public final static String backLabel = "Kembali";
	public final static String cancelLabel = "Batal";
	/**
	 * A leading slash makes each path absolute, resolved from the root of the application JAR when
	 * loaded as a resource.
	 */
	public final static String selectorImagePath = "/images/selector.png";
	public final static String bismImagePath = "/images/bism.png";
	public final static String titleImagePath = "/images/title.png";
	public final static String gotoBookmarkLabel = "Ke Bookmark";
	public final static String saveBookmarkLabel = "Simpan Bookmark";
	/**
	 * Not final, unlike its neighbours, so it is not a compile-time constant and can be reassigned
	 * at run time.
	 */
	public static String spacerText = "          ";

	// expiry date of this copy: 4 February 2008, 00:00
	public static Calendar expiryCalendar = Calendar.getInstance();

	/**
	 * Calendar.getInstance() starts from the current time in the device's default time zone, and
	 * each set call overwrites one field. Clearing MILLISECOND matters: without it, the
	 * milliseconds of the moment the class loaded would remain and the instant would differ from
	 * run to run. The resulting instant still depends on the default time zone.
	 */
	static
	{
		expiryCalendar.set(Calendar.MONTH, Calendar.FEBRUARY);
		expiryCalendar.set(Calendar.DAY_OF_MONTH, 4);
		expiryCalendar.set(Calendar.YEAR, 2008);
		expiryCalendar.set(Calendar.HOUR_OF_DAY, 0);
		expiryCalendar.set(Calendar.MINUTE, 0);
		expiryCalendar.set(Calendar.SECOND, 0);
		expiryCalendar.set(Calendar.MILLISECOND, 0);
	}

	public final static String expiredTitle = "Copy has expired";
	public final static String expiredMessage =
		"Your copy has expired. Please get a FREE update from www.quranmobile.example using your login details";
}
