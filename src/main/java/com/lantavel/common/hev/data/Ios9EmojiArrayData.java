package com.lantavel.common.hev.data;

/**
 * This class holds fixed data for eight emoji categories and has no logic of its own. The
 * constructor hands three arrays to LocalEmojiData: names, tab icons and per-category row tables.
 * The fields are instance fields, not static, despite their s prefix. Each new instance therefore
 * allocates its own copy of every table below.
 */
public class Ios9EmojiArrayData extends LocalEmojiData {
    /**
     * These are eight category names. Their order sets the index that ties each name to its icon
     * pair in sIcons and its table in sEmojiDatas. The strings are passed on exactly as written;
     * nothing in this class translates or alters them.
     */
    private final String[] sNames = {
            "Smileys",
            "Animals",
            "Foods",
            "Sports",
            "Places",
            "Objects",
            "Symbols",
            "Flags",
    };

    /**
     * Each entry is a two-element pair: the name ending in _normal comes first and the one ending
     * in _pressed second. There are eight pairs, in the same order as sNames.
     */
    private final String[][] sIcons = {
            {"hevdata_smileys_normal", "hevdata_smileys_pressed",},
            {"hevdata_animals_normal", "hevdata_animals_pressed",},
            {"hevdata_foods_normal", "hevdata_foods_pressed",},
            {"hevdata_sports_normal", "hevdata_sports_pressed",},
            {"hevdata_places_normal", "hevdata_places_pressed",},
            {"hevdata_objects_normal", "hevdata_objects_pressed",},
            {"hevdata_symbols_normal", "hevdata_symbols_pressed",},
            {"hevdata_flags_normal", "hevdata_flags_pressed",},
    };

    private final String[][] sSmileys = {
            {"emoji_u1f600", "\uD83D\uDE00",},//grinning face
            {"emoji_u1f62c", "\uD83D\uDE2C",},//grimacing face
            {"emoji_u1f601", "\uD83D\uDE01",},//grinning face with smiling eyes
            {"emoji_u1f602", "\uD83D\uDE02",},//face with tears of joy
            {"emoji_u1f603", "\uD83D\uDE03",},//smiling face with open mouth
            {"emoji_u1f604", "\uD83D\uDE04",},//smiling face with open mouth and smiling eyes
            {"emoji_u1f605", "\uD83D\uDE05",},//smiling face with open mouth and cold sweat
            {"emoji_u1f606", "\uD83D\uDE06",},//smiling face with open mouth and tightly-closed eyes
            {"emoji_u1f607", "\uD83D\uDE07",},//smiling face with halo
            {"emoji_u1f609", "\uD83D\uDE09",},//winking face
            {"emoji_u1f60a", "\uD83D\uDE0A",},//smiling face with smiling eyes
            {"emoji_u1f642", "\uD83D\uDE42",},//slightly smiling face
            {"emoji_u1f643", "\uD83D\uDE43",},//upside-down face
            {"emoji_u263a", "\u263A",},//white smiling face
            {"emoji_u1f60b", "\uD83D\uDE0B",},//face savouring delicious food
            {"emoji_u1f60c", "\uD83D\uDE0C",},//relieved face
            {"emoji_u1f60d", "\uD83D\uDE0D",},//smiling face with heart-shaped eyes
            {"emoji_u1f618", "\uD83D\uDE18",},//face blowing a kiss
            {"emoji_u1f617", "\uD83D\uDE17",},//kissing face
            {"emoji_u1f619", "\uD83D\uDE19",},//kissing face with smiling eyes
            {"emoji_u1f61a", "\uD83D\uDE1A",},//kissing face with closed eyes
            {"emoji_u1f61c", "\uD83D\uDE1C",},//face with stuck-out tongue and winking eye
            {"emoji_u1f61d", "\uD83D\uDE1D",},//face with stuck-out tongue and tightly-closed eyes
            {"emoji_u1f61b", "\uD83D\uDE1B",},//face with stuck-out tongue
            {"emoji_u1f911", "\uD83E\uDD11",},//money-mouth face
            {"emoji_u1f913", "\uD83E\uDD13",},//nerd face
            {"emoji_u1f60e", "\uD83D\uDE0E",},//smiling face with sunglasses
            {"emoji_u1f917", "\uD83E\uDD17",},//hugging face
            {"emoji_u1f60f", "\uD83D\uDE0F",},//smirking face
            {"emoji_u1f636", "\uD83D\uDE36",},//face without mouth
            {"emoji_u1f610", "\uD83D\uDE10",},//neutral face
            {"emoji_u1f611", "\uD83D\uDE11",},//expressionless face
            {"emoji_u1f612", "\uD83D\uDE12",},//unamused face
            {"emoji_u1f644", "\uD83D\uDE44",},//face with rolling eyes
            {"emoji_u1f914", "\uD83E\uDD14",},//thinking face
            {"emoji_u1f633", "\uD83D\uDE33",},//flushed face
            {"emoji_u1f61e", "\uD83D\uDE1E",},//disappointed face
            {"emoji_u1f61f", "\uD83D\uDE1F",},//worried face
            {"emoji_u1f620", "\uD83D\uDE20",},//angry face
            {"emoji_u1f621", "\uD83D\uDE21",},//pouting face
            {"emoji_u1f614", "\uD83D\uDE14",},//pensive face
            {"emoji_u1f615", "\uD83D\uDE15",},//confused face
            {"emoji_u1f641", "\uD83D\uDE41",},//slightly frowning face
            {"emoji_u2639", "\u2639",},//white frowning face
            {"emoji_u1f623", "\uD83D\uDE23",},//persevering face
            {"emoji_u1f616", "\uD83D\uDE16",},//confounded face
            {"emoji_u1f62b", "\uD83D\uDE2B",},//tired face
            {"emoji_u1f629", "\uD83D\uDE29",},//weary face
            {"emoji_u1f624", "\uD83D\uDE24",},//face with steam from nose
            {"emoji_u1f62e", "\uD83D\uDE2E",},//face with open mouth
            {"emoji_u1f631", "\uD83D\uDE31",},//face screaming in fear
            {"emoji_u1f628", "\uD83D\uDE28",},//fearful face
            {"emoji_u1f630", "\uD83D\uDE30",},//face with open mouth and cold sweat
            {"emoji_u1f62f", "\uD83D\uDE2F",},//hushed face
            {"emoji_u1f626", "\uD83D\uDE26",},//frowning face with open mouth
            {"emoji_u1f627", "\uD83D\uDE27",},//anguished face
            {"emoji_u1f622", "\uD83D\uDE22",},//crying face
            {"emoji_u1f625", "\uD83D\uDE25",},//disappointed but relieved face
            {"emoji_u1f62a", "\uD83D\uDE2A",},//sleepy face
            {"emoji_u1f613", "\uD83D\uDE13",},//face with cold sweat
            {"emoji_u1f62d", "\uD83D\uDE2D",},//loudly crying face
            {"emoji_u1f635", "\uD83D\uDE35",},//dizzy face
            {"emoji_u1f632", "\uD83D\uDE32",},//astonished face
            {"emoji_u1f910", "\uD83E\uDD10",},//zipper-mouth face
            {"emoji_u1f637", "\uD83D\uDE37",},//face with medical mask
            {"emoji_u1f912", "\uD83E\uDD12",},//face with thermometer
            {"emoji_u1f915", "\uD83E\uDD15",},//face with head-bandage
            {"emoji_u1f634", "\uD83D\uDE34",},//sleeping face
            {"emoji_u1f4a4", "\uD83D\uDCA4",},//sleeping symbol
            {"emoji_u1f4a9", "\uD83D\uDCA9",},//pile of poo
            {"emoji_u1f608", "\uD83D\uDE08",},//smiling face with horns
            {"emoji_u1f47f", "\uD83D\uDC7F",},//imp
            {"emoji_u1f479", "\uD83D\uDC79",},//japanese ogre
            {"emoji_u1f47a", "\uD83D\uDC7A",},//japanese goblin
            {"emoji_u1f47b", "\uD83D\uDC7B",},//ghost
            {"emoji_u1f480", "\uD83D\uDC80",},//skull
            {"emoji_u2620", "\u2620",},//skull and crossbones
            {"emoji_u1f47d", "\uD83D\uDC7D",},//extraterrestrial alien
            {"emoji_u1f47e", "\uD83D\uDC7E",},//alien monster
            {"emoji_u1f916", "\uD83E\uDD16",},//robot face
            {"emoji_u1f63a", "\uD83D\uDE3A",},//smiling cat face with open mouth
            {"emoji_u1f638", "\uD83D\uDE38",},//grinning cat face with smiling eyes
            {"emoji_u1f639", "\uD83D\uDE39",},//cat face with tears of joy
            {"emoji_u1f63b", "\uD83D\uDE3B",},//smiling cat face with heart-shaped eyes
            {"emoji_u1f63c", "\uD83D\uDE3C",},//cat face with wry smile
            {"emoji_u1f63d", "\uD83D\uDE3D",},//kissing cat face with closed eyes
            {"emoji_u1f640", "\uD83D\uDE40",},//weary cat face
            {"emoji_u1f63f", "\uD83D\uDE3F",},//crying cat face
            {"emoji_u1f63e", "\uD83D\uDE3E",},//pouting cat face
            {"emoji_u1f64c_1f3fb", "\uD83D\uDE4C\uD83C\uDFFB", "emoji_u1f64c_1f3fe", "\uD83D\uDE4C\uD83C\uDFFE", "emoji_u1f64c_1f3ff", "\uD83D\uDE4C\uD83C\uDFFF", "emoji_u1f64c_1f3fc", "\uD83D\uDE4C\uD83C\uDFFC", "emoji_u1f64c", "\uD83D\uDE4C", "emoji_u1f64c_1f3fd", "\uD83D\uDE4C\uD83C\uDFFD",},//person raising both hands in celebration
            {"emoji_u1f44f_1f3fd", "\uD83D\uDC4F\uD83C\uDFFD", "emoji_u1f44f_1f3fe", "\uD83D\uDC4F\uD83C\uDFFE", "emoji_u1f44f", "\uD83D\uDC4F", "emoji_u1f44f_1f3fb", "\uD83D\uDC4F\uD83C\uDFFB", "emoji_u1f44f_1f3fc", "\uD83D\uDC4F\uD83C\uDFFC", "emoji_u1f44f_1f3ff", "\uD83D\uDC4F\uD83C\uDFFF",},//clapping hands sign
            {"emoji_u1f44d_1f3fc", "\uD83D\uDC4D\uD83C\uDFFC", "emoji_u1f44d_1f3fb", "\uD83D\uDC4D\uD83C\uDFFB", "emoji_u1f44d_1f3ff", "\uD83D\uDC4D\uD83C\uDFFF", "emoji_u1f44d_1f3fd", "\uD83D\uDC4D\uD83C\uDFFD", "emoji_u1f44d_1f3fe", "\uD83D\uDC4D\uD83C\uDFFE", "emoji_u1f44d", "\uD83D\uDC4D",},//thumbs up sign
            {"emoji_u1f44e_1f3fd", "\uD83D\uDC4E\uD83C\uDFFD", "emoji_u1f44e", "\uD83D\uDC4E", "emoji_u1f44e_1f3fc", "\uD83D\uDC4E\uD83C\uDFFC", "emoji_u1f44e_1f3ff", "\uD83D\uDC4E\uD83C\uDFFF", "emoji_u1f44e_1f3fe", "\uD83D\uDC4E\uD83C\uDFFE", "emoji_u1f44e_1f3fb", "\uD83D\uDC4E\uD83C\uDFFB",},//thumbs down sign
            {"emoji_u1f44a_1f3fd", "\uD83D\uDC4A\uD83C\uDFFD", "emoji_u1f44a_1f3fc", "\uD83D\uDC4A\uD83C\uDFFC", "emoji_u1f44a_1f3ff", "\uD83D\uDC4A\uD83C\uDFFF", "emoji_u1f44a_1f3fe", "\uD83D\uDC4A\uD83C\uDFFE", "emoji_u1f44a", "\uD83D\uDC4A", "emoji_u1f44a_1f3fb", "\uD83D\uDC4A\uD83C\uDFFB",},//fisted hand sign
            {"emoji_u270a_1f3fc", "\u270A\uD83C\uDFFC", "emoji_u270a_1f3fd", "\u270A\uD83C\uDFFD", "emoji_u270a_1f3fb", "\u270A\uD83C\uDFFB", "emoji_u270a", "\u270A", "emoji_u270a_1f3ff", "\u270A\uD83C\uDFFF", "emoji_u270a_1f3fe", "\u270A\uD83C\uDFFE",},//raised fist
            {"emoji_u1f44b_1f3fb", "\uD83D\uDC4B\uD83C\uDFFB", "emoji_u1f44b_1f3fc", "\uD83D\uDC4B\uD83C\uDFFC", "emoji_u1f44b_1f3fd", "\uD83D\uDC4B\uD83C\uDFFD", "emoji_u1f44b_1f3fe", "\uD83D\uDC4B\uD83C\uDFFE", "emoji_u1f44b_1f3ff", "\uD83D\uDC4B\uD83C\uDFFF", "emoji_u1f44b", "\uD83D\uDC4B",},//waving hand sign
            {"emoji_u1f448", "\uD83D\uDC48", "emoji_u1f448_1f3fb", "\uD83D\uDC48\uD83C\uDFFB", "emoji_u1f448_1f3fc", "\uD83D\uDC48\uD83C\uDFFC", "emoji_u1f448_1f3fd", "\uD83D\uDC48\uD83C\uDFFD", "emoji_u1f448_1f3fe", "\uD83D\uDC48\uD83C\uDFFE", "emoji_u1f448_1f3ff", "\uD83D\uDC48\uD83C\uDFFF",},//white left pointing backhand index
            {"emoji_u1f449_1f3fb", "\uD83D\uDC49\uD83C\uDFFB", "emoji_u1f449_1f3fc", "\uD83D\uDC49\uD83C\uDFFC", "emoji_u1f449_1f3fd", "\uD83D\uDC49\uD83C\uDFFD", "emoji_u1f449_1f3fe", "\uD83D\uDC49\uD83C\uDFFE", "emoji_u1f449_1f3ff", "\uD83D\uDC49\uD83C\uDFFF", "emoji_u1f449", "\uD83D\uDC49",},//white right pointing backhand index
            {"emoji_u1f446_1f3fc", "\uD83D\uDC46\uD83C\uDFFC", "emoji_u1f446_1f3fb", "\uD83D\uDC46\uD83C\uDFFB", "emoji_u1f446_1f3fe", "\uD83D\uDC46\uD83C\uDFFE", "emoji_u1f446", "\uD83D\uDC46", "emoji_u1f446_1f3fd", "\uD83D\uDC46\uD83C\uDFFD", "emoji_u1f446_1f3ff", "\uD83D\uDC46\uD83C\uDFFF",},//white up pointing backhand index
            {"emoji_u1f447_1f3ff", "\uD83D\uDC47\uD83C\uDFFF", "emoji_u1f447_1f3fe", "\uD83D\uDC47\uD83C\uDFFE", "emoji_u1f447", "\uD83D\uDC47", "emoji_u1f447_1f3fb", "\uD83D\uDC47\uD83C\uDFFB", "emoji_u1f447_1f3fd", "\uD83D\uDC47\uD83C\uDFFD", "emoji_u1f447_1f3fc", "\uD83D\uDC47\uD83C\uDFFC",},//white down pointing backhand index
            {"emoji_u1f44c_1f3fc", "\uD83D\uDC4C\uD83C\uDFFC", "emoji_u1f44c_1f3fd", "\uD83D\uDC4C\uD83C\uDFFD", "emoji_u1f44c_1f3fb", "\uD83D\uDC4C\uD83C\uDFFB", "emoji_u1f44c_1f3ff", "\uD83D\uDC4C\uD83C\uDFFF", "emoji_u1f44c", "\uD83D\uDC4C", "emoji_u1f44c_1f3fe", "\uD83D\uDC4C\uD83C\uDFFE",},//ok hand sign
            {"emoji_u261d_1f3fc", "\u261D\uD83C\uDFFC", "emoji_u261d_1f3fb", "\u261D\uD83C\uDFFB", "emoji_u261d_1f3fd", "\u261D\uD83C\uDFFD", "emoji_u261d_1f3fe", "\u261D\uD83C\uDFFE", "emoji_u261d_1f3ff", "\u261D\uD83C\uDFFF", "emoji_u261d", "\u261D",},//white up pointing index
            {"emoji_u270c_1f3fb", "\u270C\uD83C\uDFFB", "emoji_u270c_1f3ff", "\u270C\uD83C\uDFFF", "emoji_u270c_1f3fe", "\u270C\uD83C\uDFFE", "emoji_u270c", "\u270C", "emoji_u270c_1f3fd", "\u270C\uD83C\uDFFD", "emoji_u270c_1f3fc", "\u270C\uD83C\uDFFC",},//victory hand
            {"emoji_u270b_1f3ff", "\u270B\uD83C\uDFFF", "emoji_u270b_1f3fd", "\u270B\uD83C\uDFFD", "emoji_u270b", "\u270B", "emoji_u270b_1f3fe", "\u270B\uD83C\uDFFE", "emoji_u270b_1f3fc", "\u270B\uD83C\uDFFC", "emoji_u270b_1f3fb", "\u270B\uD83C\uDFFB",},//raised hand
            {"emoji_u1f590_1f3ff", "\uD83D\uDD90\uD83C\uDFFF", "emoji_u1f590", "\uD83D\uDD90", "emoji_u1f590_1f3fd", "\uD83D\uDD90\uD83C\uDFFD", "emoji_u1f590_1f3fe", "\uD83D\uDD90\uD83C\uDFFE", "emoji_u1f590_1f3fb", "\uD83D\uDD90\uD83C\uDFFB", "emoji_u1f590_1f3fc", "\uD83D\uDD90\uD83C\uDFFC",},//raised hand with fingers splayed
            {"emoji_u1f450_1f3fb", "\uD83D\uDC50\uD83C\uDFFB", "emoji_u1f450", "\uD83D\uDC50", "emoji_u1f450_1f3fd", "\uD83D\uDC50\uD83C\uDFFD", "emoji_u1f450_1f3fc", "\uD83D\uDC50\uD83C\uDFFC", "emoji_u1f450_1f3ff", "\uD83D\uDC50\uD83C\uDFFF", "emoji_u1f450_1f3fe", "\uD83D\uDC50\uD83C\uDFFE",},//open hands sign
            {"emoji_u1f4aa_1f3ff", "\uD83D\uDCAA\uD83C\uDFFF", "emoji_u1f4aa_1f3fd", "\uD83D\uDCAA\uD83C\uDFFD", "emoji_u1f4aa_1f3fe", "\uD83D\uDCAA\uD83C\uDFFE", "emoji_u1f4aa", "\uD83D\uDCAA", "emoji_u1f4aa_1f3fc", "\uD83D\uDCAA\uD83C\uDFFC", "emoji_u1f4aa_1f3fb", "\uD83D\uDCAA\uD83C\uDFFB",},//flexed biceps
            {"emoji_u1f64f_1f3ff", "\uD83D\uDE4F\uD83C\uDFFF", "emoji_u1f64f_1f3fd", "\uD83D\uDE4F\uD83C\uDFFD", "emoji_u1f64f_1f3fe", "\uD83D\uDE4F\uD83C\uDFFE", "emoji_u1f64f_1f3fb", "\uD83D\uDE4F\uD83C\uDFFB", "emoji_u1f64f_1f3fc", "\uD83D\uDE4F\uD83C\uDFFC", "emoji_u1f64f", "\uD83D\uDE4F",},//person with folded hands
            {"emoji_u1f596", "\uD83D\uDD96", "emoji_u1f596_1f3ff", "\uD83D\uDD96\uD83C\uDFFF", "emoji_u1f596_1f3fb", "\uD83D\uDD96\uD83C\uDFFB", "emoji_u1f596_1f3fc", "\uD83D\uDD96\uD83C\uDFFC", "emoji_u1f596_1f3fd", "\uD83D\uDD96\uD83C\uDFFD", "emoji_u1f596_1f3fe", "\uD83D\uDD96\uD83C\uDFFE",},//raised hand with part between middle and ring fingers
            {"emoji_u1f918_1f3ff", "\uD83E\uDD18\uD83C\uDFFF", "emoji_u1f918_1f3fd", "\uD83E\uDD18\uD83C\uDFFD", "emoji_u1f918_1f3fe", "\uD83E\uDD18\uD83C\uDFFE", "emoji_u1f918", "\uD83E\uDD18", "emoji_u1f918_1f3fb", "\uD83E\uDD18\uD83C\uDFFB", "emoji_u1f918_1f3fc", "\uD83E\uDD18\uD83C\uDFFC",},//sign of the horns
            {"emoji_u1f595_1f3fc", "\uD83D\uDD95\uD83C\uDFFC", "emoji_u1f595_1f3fd", "\uD83D\uDD95\uD83C\uDFFD", "emoji_u1f595", "\uD83D\uDD95", "emoji_u1f595_1f3fe", "\uD83D\uDD95\uD83C\uDFFE", "emoji_u1f595_1f3ff", "\uD83D\uDD95\uD83C\uDFFF", "emoji_u1f595_1f3fb", "\uD83D\uDD95\uD83C\uDFFB",},//reversed hand with middle finger extended
            {"emoji_u270d_1f3fe", "\u270D\uD83C\uDFFE", "emoji_u270d_1f3fd", "\u270D\uD83C\uDFFD", "emoji_u270d_1f3fc", "\u270D\uD83C\uDFFC", "emoji_u270d_1f3fb", "\u270D\uD83C\uDFFB", "emoji_u270d", "\u270D", "emoji_u270d_1f3ff", "\u270D\uD83C\uDFFF",},//writing hand
            {"emoji_u1f485_1f3fb", "\uD83D\uDC85\uD83C\uDFFB", "emoji_u1f485_1f3fd", "\uD83D\uDC85\uD83C\uDFFD", "emoji_u1f485_1f3fc", "\uD83D\uDC85\uD83C\uDFFC", "emoji_u1f485_1f3ff", "\uD83D\uDC85\uD83C\uDFFF", "emoji_u1f485", "\uD83D\uDC85", "emoji_u1f485_1f3fe", "\uD83D\uDC85\uD83C\uDFFE",},//nail polish
            {"emoji_u1f444", "\uD83D\uDC44",},//mouth
            {"emoji_u1f445", "\uD83D\uDC45",},//tongue
            {"emoji_u1f442_1f3ff", "\uD83D\uDC42\uD83C\uDFFF", "emoji_u1f442_1f3fc", "\uD83D\uDC42\uD83C\uDFFC", "emoji_u1f442_1f3fb", "\uD83D\uDC42\uD83C\uDFFB", "emoji_u1f442_1f3fe", "\uD83D\uDC42\uD83C\uDFFE", "emoji_u1f442", "\uD83D\uDC42", "emoji_u1f442_1f3fd", "\uD83D\uDC42\uD83C\uDFFD",},//ear
            {"emoji_u1f443_1f3fe", "\uD83D\uDC43\uD83C\uDFFE", "emoji_u1f443_1f3fd", "\uD83D\uDC43\uD83C\uDFFD", "emoji_u1f443_1f3ff", "\uD83D\uDC43\uD83C\uDFFF", "emoji_u1f443_1f3fc", "\uD83D\uDC43\uD83C\uDFFC", "emoji_u1f443_1f3fb", "\uD83D\uDC43\uD83C\uDFFB", "emoji_u1f443", "\uD83D\uDC43",},//nose
            {"emoji_u1f441", "\uD83D\uDC41",},//eye
            {"emoji_u1f440", "\uD83D\uDC40",},//eyes
            {"emoji_u1f5e3", "\uD83D\uDDE3",},//speaking head in silhouette
            {"emoji_u1f464", "\uD83D\uDC64",},//bust in silhouette
            {"emoji_u1f465", "\uD83D\uDC65",},//busts in silhouette
            {"emoji_u1f476_1f3fc", "\uD83D\uDC76\uD83C\uDFFC", "emoji_u1f476_1f3fd", "\uD83D\uDC76\uD83C\uDFFD", "emoji_u1f476_1f3fb", "\uD83D\uDC76\uD83C\uDFFB", "emoji_u1f476", "\uD83D\uDC76", "emoji_u1f476_1f3ff", "\uD83D\uDC76\uD83C\uDFFF", "emoji_u1f476_1f3fe", "\uD83D\uDC76\uD83C\uDFFE",},//baby
            {"emoji_u1f466", "\uD83D\uDC66", "emoji_u1f466_1f3fd", "\uD83D\uDC66\uD83C\uDFFD", "emoji_u1f466_1f3fc", "\uD83D\uDC66\uD83C\uDFFC", "emoji_u1f466_1f3fe", "\uD83D\uDC66\uD83C\uDFFE", "emoji_u1f466_1f3fb", "\uD83D\uDC66\uD83C\uDFFB", "emoji_u1f466_1f3ff", "\uD83D\uDC66\uD83C\uDFFF",},//boy
            {"emoji_u1f467_1f3fb", "\uD83D\uDC67\uD83C\uDFFB", "emoji_u1f467_1f3ff", "\uD83D\uDC67\uD83C\uDFFF", "emoji_u1f467_1f3fe", "\uD83D\uDC67\uD83C\uDFFE", "emoji_u1f467_1f3fd", "\uD83D\uDC67\uD83C\uDFFD", "emoji_u1f467_1f3fc", "\uD83D\uDC67\uD83C\uDFFC", "emoji_u1f467", "\uD83D\uDC67",},//girl
            {"emoji_u1f468_1f3fd", "\uD83D\uDC68\uD83C\uDFFD", "emoji_u1f468_1f3fe", "\uD83D\uDC68\uD83C\uDFFE", "emoji_u1f468_1f3fb", "\uD83D\uDC68\uD83C\uDFFB", "emoji_u1f468_1f3fc", "\uD83D\uDC68\uD83C\uDFFC", "emoji_u1f468_1f3ff", "\uD83D\uDC68\uD83C\uDFFF", "emoji_u1f468", "\uD83D\uDC68",},//man
            {"emoji_u1f469_1f3fc", "\uD83D\uDC69\uD83C\uDFFC", "emoji_u1f469_1f3fd", "\uD83D\uDC69\uD83C\uDFFD", "emoji_u1f469_1f3fb", "\uD83D\uDC69\uD83C\uDFFB", "emoji_u1f469", "\uD83D\uDC69", "emoji_u1f469_1f3fe", "\uD83D\uDC69\uD83C\uDFFE", "emoji_u1f469_1f3ff", "\uD83D\uDC69\uD83C\uDFFF",},//woman
            {"emoji_u1f471_1f3fd", "\uD83D\uDC71\uD83C\uDFFD", "emoji_u1f471_1f3fe", "\uD83D\uDC71\uD83C\uDFFE", "emoji_u1f471_1f3fb", "\uD83D\uDC71\uD83C\uDFFB", "emoji_u1f471_1f3fc", "\uD83D\uDC71\uD83C\uDFFC", "emoji_u1f471_1f3ff", "\uD83D\uDC71\uD83C\uDFFF", "emoji_u1f471", "\uD83D\uDC71",},//person with blond hair
            {"emoji_u1f474_1f3fb", "\uD83D\uDC74\uD83C\uDFFB", "emoji_u1f474", "\uD83D\uDC74", "emoji_u1f474_1f3ff", "\uD83D\uDC74\uD83C\uDFFF", "emoji_u1f474_1f3fe", "\uD83D\uDC74\uD83C\uDFFE", "emoji_u1f474_1f3fd", "\uD83D\uDC74\uD83C\uDFFD", "emoji_u1f474_1f3fc", "\uD83D\uDC74\uD83C\uDFFC",},//older man
            {"emoji_u1f475_1f3fd", "\uD83D\uDC75\uD83C\uDFFD", "emoji_u1f475", "\uD83D\uDC75", "emoji_u1f475_1f3fe", "\uD83D\uDC75\uD83C\uDFFE", "emoji_u1f475_1f3fb", "\uD83D\uDC75\uD83C\uDFFB", "emoji_u1f475_1f3fc", "\uD83D\uDC75\uD83C\uDFFC", "emoji_u1f475_1f3ff", "\uD83D\uDC75\uD83C\uDFFF",},//older woman
            {"emoji_u1f472_1f3fc", "\uD83D\uDC72\uD83C\uDFFC", "emoji_u1f472_1f3fd", "\uD83D\uDC72\uD83C\uDFFD", "emoji_u1f472_1f3fb", "\uD83D\uDC72\uD83C\uDFFB", "emoji_u1f472", "\uD83D\uDC72", "emoji_u1f472_1f3fe", "\uD83D\uDC72\uD83C\uDFFE", "emoji_u1f472_1f3ff", "\uD83D\uDC72\uD83C\uDFFF",},//man with gua pi mao
            {"emoji_u1f473_1f3ff", "\uD83D\uDC73\uD83C\uDFFF", "emoji_u1f473_1f3fd", "\uD83D\uDC73\uD83C\uDFFD", "emoji_u1f473_1f3fe", "\uD83D\uDC73\uD83C\uDFFE", "emoji_u1f473_1f3fb", "\uD83D\uDC73\uD83C\uDFFB", "emoji_u1f473_1f3fc", "\uD83D\uDC73\uD83C\uDFFC", "emoji_u1f473", "\uD83D\uDC73",},//man with turban
            {"emoji_u1f46e_1f3fe", "\uD83D\uDC6E\uD83C\uDFFE", "emoji_u1f46e", "\uD83D\uDC6E", "emoji_u1f46e_1f3ff", "\uD83D\uDC6E\uD83C\uDFFF", "emoji_u1f46e_1f3fd", "\uD83D\uDC6E\uD83C\uDFFD", "emoji_u1f46e_1f3fc", "\uD83D\uDC6E\uD83C\uDFFC", "emoji_u1f46e_1f3fb", "\uD83D\uDC6E\uD83C\uDFFB",},//police officer
            {"emoji_u1f477_1f3fb", "\uD83D\uDC77\uD83C\uDFFB", "emoji_u1f477", "\uD83D\uDC77", "emoji_u1f477_1f3fc", "\uD83D\uDC77\uD83C\uDFFC", "emoji_u1f477_1f3ff", "\uD83D\uDC77\uD83C\uDFFF", "emoji_u1f477_1f3fe", "\uD83D\uDC77\uD83C\uDFFE", "emoji_u1f477_1f3fd", "\uD83D\uDC77\uD83C\uDFFD",},//construction worker
            {"emoji_u1f482_1f3ff", "\uD83D\uDC82\uD83C\uDFFF", "emoji_u1f482_1f3fe", "\uD83D\uDC82\uD83C\uDFFE", "emoji_u1f482_1f3fd", "\uD83D\uDC82\uD83C\uDFFD", "emoji_u1f482", "\uD83D\uDC82", "emoji_u1f482_1f3fc", "\uD83D\uDC82\uD83C\uDFFC", "emoji_u1f482_1f3fb", "\uD83D\uDC82\uD83C\uDFFB",},//guardsman
            {"emoji_u1f575", "\uD83D\uDD75",},//sleuth or spy
            {"emoji_u1f385_1f3fc", "\uD83C\uDF85\uD83C\uDFFC", "emoji_u1f385_1f3fb", "\uD83C\uDF85\uD83C\uDFFB", "emoji_u1f385", "\uD83C\uDF85", "emoji_u1f385_1f3ff", "\uD83C\uDF85\uD83C\uDFFF", "emoji_u1f385_1f3fe", "\uD83C\uDF85\uD83C\uDFFE", "emoji_u1f385_1f3fd", "\uD83C\uDF85\uD83C\uDFFD",},//father christmas
            {"emoji_u1f478_1f3fc", "\uD83D\uDC78\uD83C\uDFFC", "emoji_u1f478_1f3fd", "\uD83D\uDC78\uD83C\uDFFD", "emoji_u1f478_1f3fe", "\uD83D\uDC78\uD83C\uDFFE", "emoji_u1f478_1f3ff", "\uD83D\uDC78\uD83C\uDFFF", "emoji_u1f478_1f3fb", "\uD83D\uDC78\uD83C\uDFFB", "emoji_u1f478", "\uD83D\uDC78",},//princess
            {"emoji_u1f470_1f3fb", "\uD83D\uDC70\uD83C\uDFFB", "emoji_u1f470_1f3fc", "\uD83D\uDC70\uD83C\uDFFC", "emoji_u1f470_1f3fd", "\uD83D\uDC70\uD83C\uDFFD", "emoji_u1f470_1f3fe", "\uD83D\uDC70\uD83C\uDFFE", "emoji_u1f470", "\uD83D\uDC70", "emoji_u1f470_1f3ff", "\uD83D\uDC70\uD83C\uDFFF",},//bride with veil
            {"emoji_u1f47c_1f3fe", "\uD83D\uDC7C\uD83C\uDFFE", "emoji_u1f47c_1f3fd", "\uD83D\uDC7C\uD83C\uDFFD", "emoji_u1f47c", "\uD83D\uDC7C", "emoji_u1f47c_1f3ff", "\uD83D\uDC7C\uD83C\uDFFF", "emoji_u1f47c_1f3fc", "\uD83D\uDC7C\uD83C\uDFFC", "emoji_u1f47c_1f3fb", "\uD83D\uDC7C\uD83C\uDFFB",},//baby angel
            {"emoji_u1f647_1f3fb", "\uD83D\uDE47\uD83C\uDFFB", "emoji_u1f647", "\uD83D\uDE47", "emoji_u1f647_1f3ff", "\uD83D\uDE47\uD83C\uDFFF", "emoji_u1f647_1f3fe", "\uD83D\uDE47\uD83C\uDFFE", "emoji_u1f647_1f3fd", "\uD83D\uDE47\uD83C\uDFFD", "emoji_u1f647_1f3fc", "\uD83D\uDE47\uD83C\uDFFC",},//person bowing deeply
            {"emoji_u1f481_1f3ff", "\uD83D\uDC81\uD83C\uDFFF", "emoji_u1f481_1f3fe", "\uD83D\uDC81\uD83C\uDFFE", "emoji_u1f481_1f3fd", "\uD83D\uDC81\uD83C\uDFFD", "emoji_u1f481_1f3fc", "\uD83D\uDC81\uD83C\uDFFC", "emoji_u1f481_1f3fb", "\uD83D\uDC81\uD83C\uDFFB", "emoji_u1f481", "\uD83D\uDC81",},//information desk person
            {"emoji_u1f645_1f3fb", "\uD83D\uDE45\uD83C\uDFFB", "emoji_u1f645_1f3fc", "\uD83D\uDE45\uD83C\uDFFC", "emoji_u1f645_1f3fd", "\uD83D\uDE45\uD83C\uDFFD", "emoji_u1f645_1f3fe", "\uD83D\uDE45\uD83C\uDFFE", "emoji_u1f645_1f3ff", "\uD83D\uDE45\uD83C\uDFFF", "emoji_u1f645", "\uD83D\uDE45",},//face with no good gesture
            {"emoji_u1f646_1f3ff", "\uD83D\uDE46\uD83C\uDFFF", "emoji_u1f646_1f3fe", "\uD83D\uDE46\uD83C\uDFFE", "emoji_u1f646_1f3fd", "\uD83D\uDE46\uD83C\uDFFD", "emoji_u1f646_1f3fc", "\uD83D\uDE46\uD83C\uDFFC", "emoji_u1f646_1f3fb", "\uD83D\uDE46\uD83C\uDFFB", "emoji_u1f646", "\uD83D\uDE46",},//face with ok gesture
            {"emoji_u1f64b_1f3fe", "\uD83D\uDE4B\uD83C\uDFFE", "emoji_u1f64b_1f3fd", "\uD83D\uDE4B\uD83C\uDFFD", "emoji_u1f64b", "\uD83D\uDE4B", "emoji_u1f64b_1f3ff", "\uD83D\uDE4B\uD83C\uDFFF", "emoji_u1f64b_1f3fb", "\uD83D\uDE4B\uD83C\uDFFB", "emoji_u1f64b_1f3fc", "\uD83D\uDE4B\uD83C\uDFFC",},//happy person raising one hand
            {"emoji_u1f64e_1f3fc", "\uD83D\uDE4E\uD83C\uDFFC", "emoji_u1f64e_1f3fd", "\uD83D\uDE4E\uD83C\uDFFD", "emoji_u1f64e_1f3fb", "\uD83D\uDE4E\uD83C\uDFFB", "emoji_u1f64e", "\uD83D\uDE4E", "emoji_u1f64e_1f3fe", "\uD83D\uDE4E\uD83C\uDFFE", "emoji_u1f64e_1f3ff", "\uD83D\uDE4E\uD83C\uDFFF",},//person with pouting face
            {"emoji_u1f64d_1f3ff", "\uD83D\uDE4D\uD83C\uDFFF", "emoji_u1f64d_1f3fd", "\uD83D\uDE4D\uD83C\uDFFD", "emoji_u1f64d_1f3fe", "\uD83D\uDE4D\uD83C\uDFFE", "emoji_u1f64d_1f3fb", "\uD83D\uDE4D\uD83C\uDFFB", "emoji_u1f64d_1f3fc", "\uD83D\uDE4D\uD83C\uDFFC", "emoji_u1f64d", "\uD83D\uDE4D",},//person frowning
            {"emoji_u1f486_1f3fb", "\uD83D\uDC86\uD83C\uDFFB", "emoji_u1f486_1f3fc", "\uD83D\uDC86\uD83C\uDFFC", "emoji_u1f486_1f3ff", "\uD83D\uDC86\uD83C\uDFFF", "emoji_u1f486_1f3fd", "\uD83D\uDC86\uD83C\uDFFD", "emoji_u1f486_1f3fe", "\uD83D\uDC86\uD83C\uDFFE", "emoji_u1f486", "\uD83D\uDC86",},//face massage
            {"emoji_u1f483_1f3fe", "\uD83D\uDC83\uD83C\uDFFE", "emoji_u1f483_1f3ff", "\uD83D\uDC83\uD83C\uDFFF", "emoji_u1f483_1f3fb", "\uD83D\uDC83\uD83C\uDFFB", "emoji_u1f483_1f3fc", "\uD83D\uDC83\uD83C\uDFFC", "emoji_u1f483", "\uD83D\uDC83", "emoji_u1f483_1f3fd", "\uD83D\uDC83\uD83C\uDFFD",},//dancer
            {"emoji_u1f46f", "\uD83D\uDC6F",},//woman with bunny ears
            {"emoji_u1f6b6_1f3fd", "\uD83D\uDEB6\uD83C\uDFFD", "emoji_u1f6b6_1f3fe", "\uD83D\uDEB6\uD83C\uDFFE", "emoji_u1f6b6_1f3fb", "\uD83D\uDEB6\uD83C\uDFFB", "emoji_u1f6b6_1f3fc", "\uD83D\uDEB6\uD83C\uDFFC", "emoji_u1f6b6", "\uD83D\uDEB6", "emoji_u1f6b6_1f3ff", "\uD83D\uDEB6\uD83C\uDFFF",},//pedestrian
            {"emoji_u1f3c3", "\uD83C\uDFC3", "emoji_u1f3c3_1f3fe", "\uD83C\uDFC3\uD83C\uDFFE", "emoji_u1f3c3_1f3ff", "\uD83C\uDFC3\uD83C\uDFFF", "emoji_u1f3c3_1f3fd", "\uD83C\uDFC3\uD83C\uDFFD", "emoji_u1f3c3_1f3fc", "\uD83C\uDFC3\uD83C\uDFFC", "emoji_u1f3c3_1f3fb", "\uD83C\uDFC3\uD83C\uDFFB",},//runner
            {"emoji_u1f46b", "\uD83D\uDC6B",},//man and woman holding hands
            {"emoji_u1f46d", "\uD83D\uDC6D",},//two women holding hands
            {"emoji_u1f46c", "\uD83D\uDC6C",},//two men holding hands
            {"emoji_u1f491", "\uD83D\uDC91",},//couple with heart
            {"emoji_u1f469_200d_2764_fe0f_200d_1f469", "\uD83D\uDC69\u200D\u2764\uFE0F\u200D\uD83D\uDC69",},//couple with heart woman woman
            {"emoji_u1f468_200d_2764_fe0f_200d_1f468", "\uD83D\uDC68\u200D\u2764\uFE0F\u200D\uD83D\uDC68",},//couple with heart man man
            {"emoji_u1f48f", "\uD83D\uDC8F",},//kiss
            {"emoji_u1f469_200d_2764_fe0f_200d_1f48b_200d_1f469", "\uD83D\uDC69\u200D\u2764\uFE0F\u200D\uD83D\uDC8B\u200D\uD83D\uDC69",},//kiss woman woman
            {"emoji_u1f468_200d_2764_fe0f_200d_1f48b_200d_1f468", "\uD83D\uDC68\u200D\u2764\uFE0F\u200D\uD83D\uDC8B\u200D\uD83D\uDC68",},//kiss man man
            {"emoji_u1f46a", "\uD83D\uDC6A",},//family
            {"emoji_u1f468_200d_1f469_200d_1f467", "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67",},//family man woman girl
            {"emoji_u1f468_200d_1f469_200d_1f467_200d_1f466", "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66",},//family man woman girl boy
            {"emoji_u1f468_200d_1f469_200d_1f466_200d_1f466", "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66",},//family man woman boy boy
            {"emoji_u1f468_200d_1f469_200d_1f467_200d_1f467", "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67",},//family man woman girl girl
            {"emoji_u1f469_200d_1f469_200d_1f466", "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66",},//family woman woman boy
            {"emoji_u1f469_200d_1f469_200d_1f467", "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67",},//family woman woman girl
            {"emoji_u1f469_200d_1f469_200d_1f467_200d_1f466", "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC66",},//family woman woman girl boy
            {"emoji_u1f469_200d_1f469_200d_1f466_200d_1f466", "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC66\u200D\uD83D\uDC66",},//family woman woman boy boy
            {"emoji_u1f469_200d_1f469_200d_1f467_200d_1f467", "\uD83D\uDC69\u200D\uD83D\uDC69\u200D\uD83D\uDC67\u200D\uD83D\uDC67",},//family woman woman girl girl
            {"emoji_u1f468_200d_1f468_200d_1f466", "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66",},//family man man boy
            {"emoji_u1f468_200d_1f468_200d_1f467", "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67",},//family man man girl
            {"emoji_u1f468_200d_1f468_200d_1f467_200d_1f466", "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC66",},//family man man girl boy
            {"emoji_u1f468_200d_1f468_200d_1f466_200d_1f466", "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC66\u200D\uD83D\uDC66",},//family man man boy boy
            {"emoji_u1f468_200d_1f468_200d_1f467_200d_1f467", "\uD83D\uDC68\u200D\uD83D\uDC68\u200D\uD83D\uDC67\u200D\uD83D\uDC67",},//family man man girl girl
            {"emoji_u1f45a", "\uD83D\uDC5A",},//woman's clothes
            {"emoji_u1f455", "\uD83D\uDC55",},//t-shirt
            {"emoji_u1f456", "\uD83D\uDC56",},//jeans
            {"emoji_u1f454", "\uD83D\uDC54",},//necktie
            {"emoji_u1f457", "\uD83D\uDC57",},//dress
            {"emoji_u1f459", "\uD83D\uDC59",},//bikini
            {"emoji_u1f458", "\uD83D\uDC58",},//kimono
            {"emoji_u1f484", "\uD83D\uDC84",},//lipstick
            {"emoji_u1f48b", "\uD83D\uDC8B",},//kiss mark
            {"emoji_u1f463", "\uD83D\uDC63",},//footprints
            {"emoji_u1f460", "\uD83D\uDC60",},//high-heeled shoe
            {"emoji_u1f461", "\uD83D\uDC61",},//woman's sandal
            {"emoji_u1f462", "\uD83D\uDC62",},//woman's boot
            {"emoji_u1f45e", "\uD83D\uDC5E",},//man's shoe
            {"emoji_u1f45f", "\uD83D\uDC5F",},//athletic shoe
            {"emoji_u1f452", "\uD83D\uDC52",},//woman's hat
            {"emoji_u1f3a9", "\uD83C\uDFA9",},//top hat
            {"emoji_u1f393", "\uD83C\uDF93",},//graduation cap
            {"emoji_u1f451", "\uD83D\uDC51",},//crown
            {"emoji_u26d1", "\u26D1",},//helmet with white cross
            {"emoji_u1f392", "\uD83C\uDF92",},//school satchel
            {"emoji_u1f45d", "\uD83D\uDC5D",},//pouch
            {"emoji_u1f45b", "\uD83D\uDC5B",},//purse
            {"emoji_u1f45c", "\uD83D\uDC5C",},//handbag
            {"emoji_u1f4bc", "\uD83D\uDCBC",},//briefcase
            {"emoji_u1f453", "\uD83D\uDC53",},//eyeglasses
            {"emoji_u1f576", "\uD83D\uDD76",},//dark sunglasses
            {"emoji_u1f48d", "\uD83D\uDC8D",},//ring
            {"emoji_u1f302", "\uD83C\uDF02",},//closed umbrella
    };

    /**
     * Every row here is a single pair of length 2, and this table has no skin-tone rows. Besides
     * animals, it holds plants, moon phases, stars, weather, fire and water. Look-alike entries
     * are distinct code points with distinct names. For example, the umbrellas 2602 and 2614 are
     * here, 1f302 is in sSmileys and 26f1 is in sObjects. A row is identified by its full name,
     * not by what it looks like.
     */
    private final String[][] sAnimals = {
            {"emoji_u1f436", "\uD83D\uDC36",},//dog face
            {"emoji_u1f431", "\uD83D\uDC31",},//cat face
            {"emoji_u1f42d", "\uD83D\uDC2D",},//mouse face
            {"emoji_u1f439", "\uD83D\uDC39",},//hamster face
            {"emoji_u1f430", "\uD83D\uDC30",},//rabbit face
            {"emoji_u1f43b", "\uD83D\uDC3B",},//bear face
            {"emoji_u1f43c", "\uD83D\uDC3C",},//panda face
            {"emoji_u1f428", "\uD83D\uDC28",},//koala
            {"emoji_u1f42f", "\uD83D\uDC2F",},//tiger face
            {"emoji_u1f981", "\uD83E\uDD81",},//lion face
            {"emoji_u1f42e", "\uD83D\uDC2E",},//cow face
            {"emoji_u1f437", "\uD83D\uDC37",},//pig face
            {"emoji_u1f43d", "\uD83D\uDC3D",},//pig nose
            {"emoji_u1f438", "\uD83D\uDC38",},//frog face
            {"emoji_u1f419", "\uD83D\uDC19",},//octopus
            {"emoji_u1f435", "\uD83D\uDC35",},//monkey face
            {"emoji_u1f648", "\uD83D\uDE48",},//see-no-evil monkey
            {"emoji_u1f649", "\uD83D\uDE49",},//hear-no-evil monkey
            {"emoji_u1f64a", "\uD83D\uDE4A",},//speak-no-evil monkey
            {"emoji_u1f412", "\uD83D\uDC12",},//monkey
            {"emoji_u1f414", "\uD83D\uDC14",},//chicken
            {"emoji_u1f427", "\uD83D\uDC27",},//penguin
            {"emoji_u1f426", "\uD83D\uDC26",},//bird
            {"emoji_u1f424", "\uD83D\uDC24",},//baby chick
            {"emoji_u1f423", "\uD83D\uDC23",},//hatching chick
            {"emoji_u1f425", "\uD83D\uDC25",},//front-facing baby chick
            {"emoji_u1f43a", "\uD83D\uDC3A",},//wolf face
            {"emoji_u1f417", "\uD83D\uDC17",},//boar
            {"emoji_u1f434", "\uD83D\uDC34",},//horse face
            {"emoji_u1f984", "\uD83E\uDD84",},//unicorn face
            {"emoji_u1f41d", "\uD83D\uDC1D",},//honeybee
            {"emoji_u1f41b", "\uD83D\uDC1B",},//bug
            {"emoji_u1f40c", "\uD83D\uDC0C",},//snail
            {"emoji_u1f41e", "\uD83D\uDC1E",},//lady beetle
            {"emoji_u1f41c", "\uD83D\uDC1C",},//ant
            {"emoji_u1f577", "\uD83D\uDD77",},//spider
            {"emoji_u1f982", "\uD83E\uDD82",},//scorpion
            {"emoji_u1f980", "\uD83E\uDD80",},//crab
            {"emoji_u1f40d", "\uD83D\uDC0D",},//snake
            {"emoji_u1f422", "\uD83D\uDC22",},//turtle
            {"emoji_u1f420", "\uD83D\uDC20",},//tropical fish
            {"emoji_u1f41f", "\uD83D\uDC1F",},//fish
            {"emoji_u1f421", "\uD83D\uDC21",},//blowfish
            {"emoji_u1f42c", "\uD83D\uDC2C",},//dolphin
            {"emoji_u1f433", "\uD83D\uDC33",},//spouting whale
            {"emoji_u1f40b", "\uD83D\uDC0B",},//whale
            {"emoji_u1f40a", "\uD83D\uDC0A",},//crocodile
            {"emoji_u1f406", "\uD83D\uDC06",},//leopard
            {"emoji_u1f405", "\uD83D\uDC05",},//tiger
            {"emoji_u1f403", "\uD83D\uDC03",},//water buffalo
            {"emoji_u1f402", "\uD83D\uDC02",},//ox
            {"emoji_u1f404", "\uD83D\uDC04",},//cow
            {"emoji_u1f42a", "\uD83D\uDC2A",},//dromedary camel
            {"emoji_u1f42b", "\uD83D\uDC2B",},//bactrian camel
            {"emoji_u1f418", "\uD83D\uDC18",},//elephant
            {"emoji_u1f410", "\uD83D\uDC10",},//goat
            {"emoji_u1f40f", "\uD83D\uDC0F",},//ram
            {"emoji_u1f411", "\uD83D\uDC11",},//sheep
            {"emoji_u1f40e", "\uD83D\uDC0E",},//horse
            {"emoji_u1f416", "\uD83D\uDC16",},//pig
            {"emoji_u1f400", "\uD83D\uDC00",},//rat
            {"emoji_u1f401", "\uD83D\uDC01",},//mouse
            {"emoji_u1f413", "\uD83D\uDC13",},//rooster
            {"emoji_u1f983", "\uD83E\uDD83",},//turkey
            {"emoji_u1f54a", "\uD83D\uDD4A",},//dove of peace
            {"emoji_u1f415", "\uD83D\uDC15",},//dog
            {"emoji_u1f429", "\uD83D\uDC29",},//poodle
            {"emoji_u1f408", "\uD83D\uDC08",},//cat
            {"emoji_u1f407", "\uD83D\uDC07",},//rabbit
            {"emoji_u1f43f", "\uD83D\uDC3F",},//chipmunk
            {"emoji_u1f43e", "\uD83D\uDC3E",},//paw prints
            {"emoji_u1f409", "\uD83D\uDC09",},//dragon
            {"emoji_u1f432", "\uD83D\uDC32",},//dragon face
            {"emoji_u1f335", "\uD83C\uDF35",},//cactus
            {"emoji_u1f384", "\uD83C\uDF84",},//christmas tree
            {"emoji_u1f332", "\uD83C\uDF32",},//evergreen tree
            {"emoji_u1f333", "\uD83C\uDF33",},//deciduous tree
            {"emoji_u1f334", "\uD83C\uDF34",},//palm tree
            {"emoji_u1f331", "\uD83C\uDF31",},//seedling
            {"emoji_u1f33f", "\uD83C\uDF3F",},//herb
            {"emoji_u2618", "\u2618",},//shamrock
            {"emoji_u1f340", "\uD83C\uDF40",},//four leaf clover
            {"emoji_u1f38d", "\uD83C\uDF8D",},//pine decoration
            {"emoji_u1f38b", "\uD83C\uDF8B",},//tanabata tree
            {"emoji_u1f343", "\uD83C\uDF43",},//leaf fluttering in wind
            {"emoji_u1f342", "\uD83C\uDF42",},//fallen leaf
            {"emoji_u1f341", "\uD83C\uDF41",},//maple leaf
            {"emoji_u1f33e", "\uD83C\uDF3E",},//ear of rice
            {"emoji_u1f33a", "\uD83C\uDF3A",},//hibiscus
            {"emoji_u1f33b", "\uD83C\uDF3B",},//sunflower
            {"emoji_u1f339", "\uD83C\uDF39",},//rose
            {"emoji_u1f337", "\uD83C\uDF37",},//tulip
            {"emoji_u1f33c", "\uD83C\uDF3C",},//blossom
            {"emoji_u1f338", "\uD83C\uDF38",},//cherry blossom
            {"emoji_u1f490", "\uD83D\uDC90",},//bouquet
            {"emoji_u1f344", "\uD83C\uDF44",},//mushroom
            {"emoji_u1f330", "\uD83C\uDF30",},//chestnut
            {"emoji_u1f383", "\uD83C\uDF83",},//jack-o-lantern
            {"emoji_u1f41a", "\uD83D\uDC1A",},//spiral shell
            {"emoji_u1f578", "\uD83D\uDD78",},//spider web
            {"emoji_u1f30e", "\uD83C\uDF0E",},//earth globe americas
            {"emoji_u1f30d", "\uD83C\uDF0D",},//earth globe europe-africa
            {"emoji_u1f30f", "\uD83C\uDF0F",},//earth globe asia-australia
            {"emoji_u1f315", "\uD83C\uDF15",},//full moon symbol
            {"emoji_u1f316", "\uD83C\uDF16",},//waning gibbous moon symbol
            {"emoji_u1f317", "\uD83C\uDF17",},//last quarter moon symbol
            {"emoji_u1f318", "\uD83C\uDF18",},//waning crescent moon symbol
            {"emoji_u1f311", "\uD83C\uDF11",},//new moon symbol
            {"emoji_u1f312", "\uD83C\uDF12",},//waxing crescent moon symbol
            {"emoji_u1f313", "\uD83C\uDF13",},//first quarter moon symbol
            {"emoji_u1f314", "\uD83C\uDF14",},//waxing gibbous moon symbol
            {"emoji_u1f31a", "\uD83C\uDF1A",},//new moon with face
            {"emoji_u1f31d", "\uD83C\uDF1D",},//full moon with face
            {"emoji_u1f31b", "\uD83C\uDF1B",},//first quarter moon with face
            {"emoji_u1f31c", "\uD83C\uDF1C",},//last quarter moon with face
            {"emoji_u1f31e", "\uD83C\uDF1E",},//sun with face
            {"emoji_u1f319", "\uD83C\uDF19",},//crescent moon
            {"emoji_u2b50", "\u2B50",},//white medium star
            {"emoji_u1f31f", "\uD83C\uDF1F",},//glowing star
            {"emoji_u1f4ab", "\uD83D\uDCAB",},//dizzy symbol
            {"emoji_u2728", "\u2728",},//sparkles
            {"emoji_u2604", "\u2604",},//comet
            {"emoji_u2600", "\u2600",},//black sun with rays
            {"emoji_u1f324", "\uD83C\uDF24",},//white sun with small cloud
            {"emoji_u26c5", "\u26C5",},//sun behind cloud
            {"emoji_u1f325", "\uD83C\uDF25",},//white sun behind cloud
            {"emoji_u1f326", "\uD83C\uDF26",},//white sun behind cloud with rain
            {"emoji_u2601", "\u2601",},//cloud
            {"emoji_u1f327", "\uD83C\uDF27",},//cloud with rain
            {"emoji_u26c8", "\u26C8",},//thunder cloud and rain
            {"emoji_u1f329", "\uD83C\uDF29",},//cloud with lightning
            {"emoji_u26a1", "\u26A1",},//high voltage sign
            {"emoji_u1f525", "\uD83D\uDD25",},//fire
            {"emoji_u1f4a5", "\uD83D\uDCA5",},//collision symbol
            {"emoji_u2744", "\u2744",},//snowflake
            {"emoji_u1f328", "\uD83C\uDF28",},//cloud with snow
            {"emoji_u2603", "\u2603",},//snowman
            {"emoji_u26c4", "\u26C4",},//snowman without snow
            {"emoji_u1f32c", "\uD83C\uDF2C",},//wind blowing face
            {"emoji_u1f4a8", "\uD83D\uDCA8",},//dash symbol
            {"emoji_u1f32a", "\uD83C\uDF2A",},//cloud with tornado
            {"emoji_u1f32b", "\uD83C\uDF2B",},//fog
            {"emoji_u2602", "\u2602",},//umbrella
            {"emoji_u2614", "\u2614",},//umbrella with rain drops
            {"emoji_u1f4a7", "\uD83D\uDCA7",},//droplet
            {"emoji_u1f4a6", "\uD83D\uDCA6",},//sweat droplets
            {"emoji_u1f30a", "\uD83C\uDF0A",},//water wave
    };

    /**
     * Every row here is a single pair, so every row has length 2. The high surrogate in the text
     * depends on the code point's range. 1F000-1F3FF give 0xD83C, 1F400-1F7FF give 0xD83D, and
     * 1F800-1FBFF give 0xD83E. Worked example for the cheese wedge: 0x1F9C0 - 0x10000 = 0xF9C0.
     * 0xF9C0 >> 10 = 0x3E gives 0xD83E, and 0xF9C0 & 0x3FF = 0x1C0 gives 0xDDC0. The hot beverage,
     * 2615, is below U+10000 and so is a single char. Drinks and tableware also belong to this
     * table.
     */
    private final String[][] sFoods = {
            {"emoji_u1f34f", "\uD83C\uDF4F",},//green apple
            {"emoji_u1f34e", "\uD83C\uDF4E",},//red apple
            {"emoji_u1f350", "\uD83C\uDF50",},//pear
            {"emoji_u1f34a", "\uD83C\uDF4A",},//tangerine
            {"emoji_u1f34b", "\uD83C\uDF4B",},//lemon
            {"emoji_u1f34c", "\uD83C\uDF4C",},//banana
            {"emoji_u1f349", "\uD83C\uDF49",},//watermelon
            {"emoji_u1f347", "\uD83C\uDF47",},//grapes
            {"emoji_u1f353", "\uD83C\uDF53",},//strawberry
            {"emoji_u1f348", "\uD83C\uDF48",},//melon
            {"emoji_u1f352", "\uD83C\uDF52",},//cherries
            {"emoji_u1f351", "\uD83C\uDF51",},//peach
            {"emoji_u1f34d", "\uD83C\uDF4D",},//pineapple
            {"emoji_u1f345", "\uD83C\uDF45",},//tomato
            {"emoji_u1f346", "\uD83C\uDF46",},//aubergine
            {"emoji_u1f336", "\uD83C\uDF36",},//hot pepper
            {"emoji_u1f33d", "\uD83C\uDF3D",},//ear of maize
            {"emoji_u1f360", "\uD83C\uDF60",},//roasted sweet potato
            {"emoji_u1f36f", "\uD83C\uDF6F",},//honey pot
            {"emoji_u1f35e", "\uD83C\uDF5E",},//bread
            {"emoji_u1f9c0", "\uD83E\uDDC0",},//cheese wedge
            {"emoji_u1f357", "\uD83C\uDF57",},//poultry leg
            {"emoji_u1f356", "\uD83C\uDF56",},//meat on bone
            {"emoji_u1f364", "\uD83C\uDF64",},//fried shrimp
            {"emoji_u1f373", "\uD83C\uDF73",},//cooking
            {"emoji_u1f354", "\uD83C\uDF54",},//hamburger
            {"emoji_u1f35f", "\uD83C\uDF5F",},//french fries
            {"emoji_u1f32d", "\uD83C\uDF2D",},//hot dog
            {"emoji_u1f355", "\uD83C\uDF55",},//slice of pizza
            {"emoji_u1f35d", "\uD83C\uDF5D",},//spaghetti
            {"emoji_u1f32e", "\uD83C\uDF2E",},//taco
            {"emoji_u1f32f", "\uD83C\uDF2F",},//burrito
            {"emoji_u1f35c", "\uD83C\uDF5C",},//steaming bowl
            {"emoji_u1f372", "\uD83C\uDF72",},//pot of food
            {"emoji_u1f365", "\uD83C\uDF65",},//fish cake with swirl design
            {"emoji_u1f363", "\uD83C\uDF63",},//sushi
            {"emoji_u1f371", "\uD83C\uDF71",},//bento box
            {"emoji_u1f35b", "\uD83C\uDF5B",},//curry and rice
            {"emoji_u1f359", "\uD83C\uDF59",},//rice ball
            {"emoji_u1f35a", "\uD83C\uDF5A",},//cooked rice
            {"emoji_u1f358", "\uD83C\uDF58",},//rice cracker
            {"emoji_u1f362", "\uD83C\uDF62",},//oden
            {"emoji_u1f361", "\uD83C\uDF61",},//dango
            {"emoji_u1f367", "\uD83C\uDF67",},//soft ice cream
            {"emoji_u1f368", "\uD83C\uDF68",},//ice cream
            {"emoji_u1f366", "\uD83C\uDF66",},//shaved ice
            {"emoji_u1f370", "\uD83C\uDF70",},//shortcake
            {"emoji_u1f382", "\uD83C\uDF82",},//birthday cake
            {"emoji_u1f36e", "\uD83C\uDF6E",},//custard
            {"emoji_u1f36c", "\uD83C\uDF6C",},//candy
            {"emoji_u1f36d", "\uD83C\uDF6D",},//lollipop
            {"emoji_u1f36b", "\uD83C\uDF6B",},//chocolate bar
            {"emoji_u1f37f", "\uD83C\uDF7F",},//popcorn
            {"emoji_u1f369", "\uD83C\uDF69",},//doughnut
            {"emoji_u1f36a", "\uD83C\uDF6A",},//cookie
            {"emoji_u1f37a", "\uD83C\uDF7A",},//beer mug
            {"emoji_u1f37b", "\uD83C\uDF7B",},//clinking beer mugs
            {"emoji_u1f377", "\uD83C\uDF77",},//wine glass
            {"emoji_u1f378", "\uD83C\uDF78",},//cocktail glass
            {"emoji_u1f379", "\uD83C\uDF79",},//tropical drink
            {"emoji_u1f37e", "\uD83C\uDF7E",},//bottle with popping cork
            {"emoji_u1f376", "\uD83C\uDF76",},//sake bottle and cup
            {"emoji_u1f375", "\uD83C\uDF75",},//tea cup without handle
            {"emoji_u2615", "\u2615",},//hot beverage
            {"emoji_u1f37c", "\uD83C\uDF7C",},//baby bottle
            {"emoji_u1f374", "\uD83C\uDF74",},//fork and knife
            {"emoji_u1f37d", "\uD83C\uDF7D",},//fork and knife with plate
    };

    private final String[][] sSports = {
            {"emoji_u26bd", "\u26BD",},//soccer ball
            {"emoji_u1f3c0", "\uD83C\uDFC0",},//basketball and hoop
            {"emoji_u1f3c8", "\uD83C\uDFC8",},//american football
            {"emoji_u26be", "\u26BE",},//baseball
            {"emoji_u1f3be", "\uD83C\uDFBE",},//tennis racquet and ball
            {"emoji_u1f3d0", "\uD83C\uDFD0",},//volleyball
            {"emoji_u1f3c9", "\uD83C\uDFC9",},//rugby football
            {"emoji_u1f3b1", "\uD83C\uDFB1",},//billiards
            {"emoji_u1f3d3", "\uD83C\uDFD3",},//table tennis paddle and ball
            {"emoji_u1f3f8", "\uD83C\uDFF8",},//badminton racquet and shuttlecock
            {"emoji_u1f3d2", "\uD83C\uDFD2",},//ice hockey stick and puck
            {"emoji_u1f3d1", "\uD83C\uDFD1",},//field hockey stick and ball
            {"emoji_u1f3cf", "\uD83C\uDFCF",},//cricket bat and ball
            {"emoji_u1f3f9", "\uD83C\uDFF9",},//bow and arrow
            {"emoji_u26f3", "\u26F3",},//flag in hole
            {"emoji_u1f3a3", "\uD83C\uDFA3",},//fishing pole and fish
            {"emoji_u26f8", "\u26F8",},//ice skate
            {"emoji_u1f3bf", "\uD83C\uDFBF",},//ski and ski boot
            {"emoji_u26f7", "\u26F7",},//skier
            {"emoji_u1f3c2", "\uD83C\uDFC2",},//snowboarder
            {"emoji_u1f3cb_1f3fd", "\uD83C\uDFCB\uD83C\uDFFD", "emoji_u1f3cb", "\uD83C\uDFCB", "emoji_u1f3cb_1f3fe", "\uD83C\uDFCB\uD83C\uDFFE", "emoji_u1f3cb_1f3fb", "\uD83C\uDFCB\uD83C\uDFFB", "emoji_u1f3cb_1f3fc", "\uD83C\uDFCB\uD83C\uDFFC", "emoji_u1f3cb_1f3ff", "\uD83C\uDFCB\uD83C\uDFFF",},//weight lifter
            {"emoji_u26f9_1f3ff", "\u26F9\uD83C\uDFFF", "emoji_u26f9_1f3fe", "\u26F9\uD83C\uDFFE", "emoji_u26f9_1f3fd", "\u26F9\uD83C\uDFFD", "emoji_u26f9_1f3fb", "\u26F9\uD83C\uDFFB", "emoji_u26f9_1f3fc", "\u26F9\uD83C\uDFFC", "emoji_u26f9", "\u26F9",},//person bouncing ball
            {"emoji_u1f3cc", "\uD83C\uDFCC",},//golfer
            {"emoji_u1f3c4_1f3fc", "\uD83C\uDFC4\uD83C\uDFFC", "emoji_u1f3c4", "\uD83C\uDFC4", "emoji_u1f3c4_1f3fb", "\uD83C\uDFC4\uD83C\uDFFB", "emoji_u1f3c4_1f3ff", "\uD83C\uDFC4\uD83C\uDFFF", "emoji_u1f3c4_1f3fd", "\uD83C\uDFC4\uD83C\uDFFD", "emoji_u1f3c4_1f3fe", "\uD83C\uDFC4\uD83C\uDFFE",},//surfer
            {"emoji_u1f3ca_1f3fd", "\uD83C\uDFCA\uD83C\uDFFD", "emoji_u1f3ca_1f3fc", "\uD83C\uDFCA\uD83C\uDFFC", "emoji_u1f3ca", "\uD83C\uDFCA", "emoji_u1f3ca_1f3ff", "\uD83C\uDFCA\uD83C\uDFFF", "emoji_u1f3ca_1f3fe", "\uD83C\uDFCA\uD83C\uDFFE", "emoji_u1f3ca_1f3fb", "\uD83C\uDFCA\uD83C\uDFFB",},//swimmer
            {"emoji_u1f6a3_1f3ff", "\uD83D\uDEA3\uD83C\uDFFF", "emoji_u1f6a3_1f3fd", "\uD83D\uDEA3\uD83C\uDFFD", "emoji_u1f6a3_1f3fe", "\uD83D\uDEA3\uD83C\uDFFE", "emoji_u1f6a3_1f3fb", "\uD83D\uDEA3\uD83C\uDFFB", "emoji_u1f6a3_1f3fc", "\uD83D\uDEA3\uD83C\uDFFC", "emoji_u1f6a3", "\uD83D\uDEA3",},//rowboat
            {"emoji_u1f3c7_1f3fd", "\uD83C\uDFC7\uD83C\uDFFD", "emoji_u1f3c7_1f3fc", "\uD83C\uDFC7\uD83C\uDFFC", "emoji_u1f3c7_1f3fb", "\uD83C\uDFC7\uD83C\uDFFB", "emoji_u1f3c7", "\uD83C\uDFC7", "emoji_u1f3c7_1f3ff", "\uD83C\uDFC7\uD83C\uDFFF", "emoji_u1f3c7_1f3fe", "\uD83C\uDFC7\uD83C\uDFFE",},//horse racing
            {"emoji_u1f6b4_1f3fe", "\uD83D\uDEB4\uD83C\uDFFE", "emoji_u1f6b4_1f3fd", "\uD83D\uDEB4\uD83C\uDFFD", "emoji_u1f6b4", "\uD83D\uDEB4", "emoji_u1f6b4_1f3ff", "\uD83D\uDEB4\uD83C\uDFFF", "emoji_u1f6b4_1f3fc", "\uD83D\uDEB4\uD83C\uDFFC", "emoji_u1f6b4_1f3fb", "\uD83D\uDEB4\uD83C\uDFFB",},//bicyclist
            {"emoji_u1f6b5_1f3fb", "\uD83D\uDEB5\uD83C\uDFFB", "emoji_u1f6b5_1f3ff", "\uD83D\uDEB5\uD83C\uDFFF", "emoji_u1f6b5_1f3fe", "\uD83D\uDEB5\uD83C\uDFFE", "emoji_u1f6b5", "\uD83D\uDEB5", "emoji_u1f6b5_1f3fd", "\uD83D\uDEB5\uD83C\uDFFD", "emoji_u1f6b5_1f3fc", "\uD83D\uDEB5\uD83C\uDFFC",},//mountain bicyclist
            {"emoji_u1f6c0_1f3fe", "\uD83D\uDEC0\uD83C\uDFFE", "emoji_u1f6c0_1f3ff", "\uD83D\uDEC0\uD83C\uDFFF", "emoji_u1f6c0_1f3fb", "\uD83D\uDEC0\uD83C\uDFFB", "emoji_u1f6c0", "\uD83D\uDEC0", "emoji_u1f6c0_1f3fd", "\uD83D\uDEC0\uD83C\uDFFD", "emoji_u1f6c0_1f3fc", "\uD83D\uDEC0\uD83C\uDFFC",},//bath
            {"emoji_u1f574", "\uD83D\uDD74",},//man in business suit levitating
            {"emoji_u1f397", "\uD83C\uDF97",},//reminder ribbon
            {"emoji_u1f3bd", "\uD83C\uDFBD",},//running shirt with sash
            {"emoji_u1f3c5", "\uD83C\uDFC5",},//sports medal
            {"emoji_u1f396", "\uD83C\uDF96",},//military medal
            {"emoji_u1f3c6", "\uD83C\uDFC6",},//trophy
            {"emoji_u1f3f5", "\uD83C\uDFF5",},//rosette
            {"emoji_u1f3af", "\uD83C\uDFAF",},//direct hit
            {"emoji_u1f3ab", "\uD83C\uDFAB",},//ticket
            {"emoji_u1f39f", "\uD83C\uDF9F",},//admission tickets
            {"emoji_u1f3ad", "\uD83C\uDFAD",},//performing arts
            {"emoji_u1f3a8", "\uD83C\uDFA8",},//artist palette
            {"emoji_u1f3aa", "\uD83C\uDFAA",},//circus tent
            {"emoji_u1f3ac", "\uD83C\uDFAC",},//clapper board
            {"emoji_u1f3a4", "\uD83C\uDFA4",},//microphone
            {"emoji_u1f3a7", "\uD83C\uDFA7",},//headphone
            {"emoji_u1f3bc", "\uD83C\uDFBC",},//musical score
            {"emoji_u1f3b9", "\uD83C\uDFB9",},//musical keyboard
            {"emoji_u1f3b7", "\uD83C\uDFB7",},//saxophone
            {"emoji_u1f3ba", "\uD83C\uDFBA",},//trumpet
            {"emoji_u1f3b8", "\uD83C\uDFB8",},//guitar
            {"emoji_u1f3bb", "\uD83C\uDFBB",},//violin
            {"emoji_u1f3ae", "\uD83C\uDFAE",},//video game
            {"emoji_u1f3b0", "\uD83C\uDFB0",},//slot machine
            {"emoji_u1f3b2", "\uD83C\uDFB2",},//game die
            {"emoji_u1f3b3", "\uD83C\uDFB3",},//bowling
    };

    /**
     * Every row here is a single pair of length 2. Entries below U+10000, such as 2708 or 26ea,
     * are one char, and the rest are surrogate pairs. Vehicles, signs, landscapes and buildings
     * all share this table.
     */
    private final String[][] sPlaces = {
            {"emoji_u1f697", "\uD83D\uDE97",},//automobile
            {"emoji_u1f695", "\uD83D\uDE95",},//taxi
            {"emoji_u1f699", "\uD83D\uDE99",},//recreational vehicle
            {"emoji_u1f68c", "\uD83D\uDE8C",},//bus
            {"emoji_u1f68e", "\uD83D\uDE8E",},//trolleybus
            {"emoji_u1f3ce", "\uD83C\uDFCE",},//racing car
            {"emoji_u1f693", "\uD83D\uDE93",},//police car
            {"emoji_u1f691", "\uD83D\uDE91",},//ambulance
            {"emoji_u1f692", "\uD83D\uDE92",},//fire engine
            {"emoji_u1f690", "\uD83D\uDE90",},//minibus
            {"emoji_u1f69a", "\uD83D\uDE9A",},//delivery truck
            {"emoji_u1f69b", "\uD83D\uDE9B",},//articulated lorry
            {"emoji_u1f69c", "\uD83D\uDE9C",},//tractor
            {"emoji_u1f3cd", "\uD83C\uDFCD",},//motorcycle
            {"emoji_u1f6b2", "\uD83D\uDEB2",},//bicycle
            {"emoji_u1f6a8", "\uD83D\uDEA8",},//police cars revolving light
            {"emoji_u1f694", "\uD83D\uDE94",},//oncoming police car
            {"emoji_u1f68d", "\uD83D\uDE8D",},//oncoming bus
            {"emoji_u1f698", "\uD83D\uDE98",},//oncoming automobile
            {"emoji_u1f696", "\uD83D\uDE96",},//oncoming taxi
            {"emoji_u1f6a1", "\uD83D\uDEA1",},//aerial tramway
            {"emoji_u1f6a0", "\uD83D\uDEA0",},//mountain cableway
            {"emoji_u1f69f", "\uD83D\uDE9F",},//suspension railway
            {"emoji_u1f683", "\uD83D\uDE83",},//railway car
            {"emoji_u1f68b", "\uD83D\uDE8B",},//tram car
            {"emoji_u1f69d", "\uD83D\uDE9D",},//monorail
            {"emoji_u1f684", "\uD83D\uDE84",},//high-speed train
            {"emoji_u1f685", "\uD83D\uDE85",},//high-speed train with bullet nose
            {"emoji_u1f688", "\uD83D\uDE88",},//light rail
            {"emoji_u1f69e", "\uD83D\uDE9E",},//mountain railway
            {"emoji_u1f682", "\uD83D\uDE82",},//steam locomotive
            {"emoji_u1f686", "\uD83D\uDE86",},//train
            {"emoji_u1f687", "\uD83D\uDE87",},//metro
            {"emoji_u1f68a", "\uD83D\uDE8A",},//station
            {"emoji_u1f689", "\uD83D\uDE89",},//tram
            {"emoji_u1f681", "\uD83D\uDE81",},//helicopter
            {"emoji_u1f6e9", "\uD83D\uDEE9",},//small airplane
            {"emoji_u2708", "\u2708",},//airplane
            {"emoji_u1f6eb", "\uD83D\uDEEB",},//airplane departure
            {"emoji_u1f6ec", "\uD83D\uDEEC",},//airplane arriving
            {"emoji_u26f5", "\u26F5",},//sailboat
            {"emoji_u1f6e5", "\uD83D\uDEE5",},//motor boat
            {"emoji_u1f6a4", "\uD83D\uDEA4",},//speedboat
            {"emoji_u26f4", "\u26F4",},//ferry
            {"emoji_u1f6f3", "\uD83D\uDEF3",},//passenger ship
            {"emoji_u1f680", "\uD83D\uDE80",},//rocket
            {"emoji_u1f6f0", "\uD83D\uDEF0",},//satellite
            {"emoji_u1f4ba", "\uD83D\uDCBA",},//seat
            {"emoji_u2693", "\u2693",},//anchor
            {"emoji_u1f6a7", "\uD83D\uDEA7",},//construction sign
            {"emoji_u26fd", "\u26FD",},//fuel pump
            {"emoji_u1f68f", "\uD83D\uDE8F",},//bus stop
            {"emoji_u1f6a6", "\uD83D\uDEA6",},//vertical traffic light
            {"emoji_u1f6a5", "\uD83D\uDEA5",},//horizontal traffic light
            {"emoji_u1f5fa", "\uD83D\uDDFA",},//world map
            {"emoji_u1f6a2", "\uD83D\uDEA2",},//ship
            {"emoji_u1f3a1", "\uD83C\uDFA1",},//ferris wheel
            {"emoji_u1f3a2", "\uD83C\uDFA2",},//roller coaster
            {"emoji_u1f3a0", "\uD83C\uDFA0",},//carousel horse
            {"emoji_u1f3d7", "\uD83C\uDFD7",},//building construction
            {"emoji_u1f301", "\uD83C\uDF01",},//foggy
            {"emoji_u1f5fc", "\uD83D\uDDFC",},//tokyo tower
            {"emoji_u1f3ed", "\uD83C\uDFED",},//factory
            {"emoji_u26f2", "\u26F2",},//fountain
            {"emoji_u1f391", "\uD83C\uDF91",},//rice scene
            {"emoji_u26f0", "\u26F0",},//mountain
            {"emoji_u1f3d4", "\uD83C\uDFD4",},//snow capped mountain
            {"emoji_u1f5fb", "\uD83D\uDDFB",},//mount fuji
            {"emoji_u1f30b", "\uD83C\uDF0B",},//volcano
            {"emoji_u1f5fe", "\uD83D\uDDFE",},//silhouette of japan
            {"emoji_u1f3d5", "\uD83C\uDFD5",},//camping
            {"emoji_u26fa", "\u26FA",},//tent
            {"emoji_u1f3de", "\uD83C\uDFDE",},//national park
            {"emoji_u1f6e3", "\uD83D\uDEE3",},//motorway
            {"emoji_u1f6e4", "\uD83D\uDEE4",},//railway track
            {"emoji_u1f305", "\uD83C\uDF05",},//sunrise
            {"emoji_u1f304", "\uD83C\uDF04",},//sunrise over mountains
            {"emoji_u1f3dc", "\uD83C\uDFDC",},//desert
            {"emoji_u1f3d6", "\uD83C\uDFD6",},//beach with umbrella
            {"emoji_u1f3dd", "\uD83C\uDFDD",},//desert island
            {"emoji_u1f307", "\uD83C\uDF07",},//sunset
            {"emoji_u1f306", "\uD83C\uDF06",},//cityscape at dusk
            {"emoji_u1f3d9", "\uD83C\uDFD9",},//cityscape
            {"emoji_u1f303", "\uD83C\uDF03",},//night with stars
            {"emoji_u1f309", "\uD83C\uDF09",},//bridge at night
            {"emoji_u1f30c", "\uD83C\uDF0C",},//milky way
            {"emoji_u1f320", "\uD83C\uDF20",},//shooting star
            {"emoji_u1f387", "\uD83C\uDF87",},//firework sparkler
            {"emoji_u1f386", "\uD83C\uDF86",},//fireworks
            {"emoji_u1f308", "\uD83C\uDF08",},//rainbow
            {"emoji_u1f3d8", "\uD83C\uDFD8",},//house buildings
            {"emoji_u1f3f0", "\uD83C\uDFF0",},//european castle
            {"emoji_u1f3ef", "\uD83C\uDFEF",},//japanese castle
            {"emoji_u1f3df", "\uD83C\uDFDF",},//stadium
            {"emoji_u1f5fd", "\uD83D\uDDFD",},//statue of liberty
            {"emoji_u1f3e0", "\uD83C\uDFE0",},//house
            {"emoji_u1f3e1", "\uD83C\uDFE1",},//house with garden
            {"emoji_u1f3da", "\uD83C\uDFDA",},//derelict house building
            {"emoji_u1f3e2", "\uD83C\uDFE2",},//office building
            {"emoji_u1f3ec", "\uD83C\uDFEC",},//department store
            {"emoji_u1f3e3", "\uD83C\uDFE3",},//japanese post office
            {"emoji_u1f3e4", "\uD83C\uDFE4",},//post office
            {"emoji_u1f3e5", "\uD83C\uDFE5",},//hospital
            {"emoji_u1f3e6", "\uD83C\uDFE6",},//bank
            {"emoji_u1f3e8", "\uD83C\uDFE8",},//hotel
            {"emoji_u1f3ea", "\uD83C\uDFEA",},//convenience store
            {"emoji_u1f3eb", "\uD83C\uDFEB",},//school
            {"emoji_u1f3e9", "\uD83C\uDFE9",},//love hotel
            {"emoji_u1f492", "\uD83D\uDC92",},//wedding
            {"emoji_u1f3db", "\uD83C\uDFDB",},//classical building
            {"emoji_u26ea", "\u26EA",},//church
            {"emoji_u1f54c", "\uD83D\uDD4C",},//mosque
            {"emoji_u1f54d", "\uD83D\uDD4D",},//synagogue
            {"emoji_u1f54b", "\uD83D\uDD4B",},//kaaba
            {"emoji_u26e9", "\u26E9",},//shinto shrine
    };

    /**
     * Every row here is a single pair of length 2, with no skin-tone forms. This table also holds
     * the single code point flags (1f6a9, 1f38c, 1f3f3, 1f3f4, 1f3c1), which are separate from the
     * regional indicator pairs in sFlags.
     */
    private final String[][] sObjects = {
            {"emoji_u231a", "\u231A",},//watch
            {"emoji_u1f4f1", "\uD83D\uDCF1",},//mobile phone
            {"emoji_u1f4f2", "\uD83D\uDCF2",},//mobile phone with rightwards arrow at left
            {"emoji_u1f4bb", "\uD83D\uDCBB",},//personal computer
            {"emoji_u2328", "\u2328",},//keyboard
            {"emoji_u1f5a5", "\uD83D\uDDA5",},//desktop computer
            {"emoji_u1f5a8", "\uD83D\uDDA8",},//printer
            {"emoji_u1f5b1", "\uD83D\uDDB1",},//three button mouse
            {"emoji_u1f5b2", "\uD83D\uDDB2",},//trackball
            {"emoji_u1f579", "\uD83D\uDD79",},//joystick
            {"emoji_u1f5dc", "\uD83D\uDDDC",},//compression
            {"emoji_u1f4bd", "\uD83D\uDCBD",},//minidisc
            {"emoji_u1f4be", "\uD83D\uDCBE",},//floppy disk
            {"emoji_u1f4bf", "\uD83D\uDCBF",},//optical disc
            {"emoji_u1f4c0", "\uD83D\uDCC0",},//dvd
            {"emoji_u1f4fc", "\uD83D\uDCFC",},//videocassette
            {"emoji_u1f4f7", "\uD83D\uDCF7",},//camera
            {"emoji_u1f4f8", "\uD83D\uDCF8",},//camera with flash
            {"emoji_u1f4f9", "\uD83D\uDCF9",},//video camera
            {"emoji_u1f3a5", "\uD83C\uDFA5",},//movie camera
            {"emoji_u1f4fd", "\uD83D\uDCFD",},//film projector
            {"emoji_u1f39e", "\uD83C\uDF9E",},//film frames
            {"emoji_u1f4de", "\uD83D\uDCDE",},//telephone receiver
            {"emoji_u260e", "\u260E",},//black telephone
            {"emoji_u1f4df", "\uD83D\uDCDF",},//pager
            {"emoji_u1f4e0", "\uD83D\uDCE0",},//fax machine
            {"emoji_u1f4fa", "\uD83D\uDCFA",},//television
            {"emoji_u1f4fb", "\uD83D\uDCFB",},//radio
            {"emoji_u1f399", "\uD83C\uDF99",},//studio microphone
            {"emoji_u1f39a", "\uD83C\uDF9A",},//level slider
            {"emoji_u1f39b", "\uD83C\uDF9B",},//control knobs
            {"emoji_u23f1", "\u23F1",},//stopwatch
            {"emoji_u23f2", "\u23F2",},//timer clock
            {"emoji_u23f0", "\u23F0",},//alarm clock
            {"emoji_u1f570", "\uD83D\uDD70",},//mantelpiece clock
            {"emoji_u23f3", "\u23F3",},//hourglass with flowing sand
            {"emoji_u231b", "\u231B",},//hourglass
            {"emoji_u1f4e1", "\uD83D\uDCE1",},//satellite antenna
            {"emoji_u1f50b", "\uD83D\uDD0B",},//battery
            {"emoji_u1f50c", "\uD83D\uDD0C",},//electric plug
            {"emoji_u1f4a1", "\uD83D\uDCA1",},//electric light bulb
            {"emoji_u1f526", "\uD83D\uDD26",},//electric torch
            {"emoji_u1f56f", "\uD83D\uDD6F",},//candle
            {"emoji_u1f5d1", "\uD83D\uDDD1",},//wastebasket
            {"emoji_u1f6e2", "\uD83D\uDEE2",},//oil drum
            {"emoji_u1f4b8", "\uD83D\uDCB8",},//money with wings
            {"emoji_u1f4b5", "\uD83D\uDCB5",},//dollar banknote
            {"emoji_u1f4b4", "\uD83D\uDCB4",},//yen banknote
            {"emoji_u1f4b6", "\uD83D\uDCB6",},//euro banknote
            {"emoji_u1f4b7", "\uD83D\uDCB7",},//pound banknote
            {"emoji_u1f4b0", "\uD83D\uDCB0",},//money bag
            {"emoji_u1f4b3", "\uD83D\uDCB3",},//credit card
            {"emoji_u1f48e", "\uD83D\uDC8E",},//gem stone
            {"emoji_u2696", "\u2696",},//scales
            {"emoji_u1f527", "\uD83D\uDD27",},//wrench
            {"emoji_u1f528", "\uD83D\uDD28",},//hammer
            {"emoji_u2692", "\u2692",},//hammer and pick
            {"emoji_u1f6e0", "\uD83D\uDEE0",},//hammer and wrench
            {"emoji_u26cf", "\u26CF",},//pick
            {"emoji_u1f529", "\uD83D\uDD29",},//nut and bolt
            {"emoji_u2699", "\u2699",},//gear
            {"emoji_u26d3", "\u26D3",},//chains
            {"emoji_u1f52b", "\uD83D\uDD2B",},//pistol
            {"emoji_u1f4a3", "\uD83D\uDCA3",},//bomb
            {"emoji_u1f52a", "\uD83D\uDD2A",},//hocho
            {"emoji_u1f5e1", "\uD83D\uDDE1",},//dagger knife
            {"emoji_u2694", "\u2694",},//crossed swords
            {"emoji_u1f6e1", "\uD83D\uDEE1",},//shield
            {"emoji_u1f6ac", "\uD83D\uDEAC",},//smoking symbol
            {"emoji_u26b0", "\u26B0",},//coffin
            {"emoji_u26b1", "\u26B1",},//funeral urn
            {"emoji_u1f3fa", "\uD83C\uDFFA",},//amphora
            {"emoji_u1f52e", "\uD83D\uDD2E",},//crystal ball
            {"emoji_u1f4ff", "\uD83D\uDCFF",},//prayer beads
            {"emoji_u1f488", "\uD83D\uDC88",},//barber pole
            {"emoji_u2697", "\u2697",},//alembic
            {"emoji_u1f52d", "\uD83D\uDD2D",},//telescope
            {"emoji_u1f52c", "\uD83D\uDD2C",},//microscope
            {"emoji_u1f573", "\uD83D\uDD73",},//hole
            {"emoji_u1f48a", "\uD83D\uDC8A",},//pill
            {"emoji_u1f489", "\uD83D\uDC89",},//syringe
            {"emoji_u1f321", "\uD83C\uDF21",},//thermometer
            {"emoji_u1f6bd", "\uD83D\uDEBD",},//toilet
            {"emoji_u1f6bf", "\uD83D\uDEBF",},//shower
            {"emoji_u1f6c1", "\uD83D\uDEC1",},//bathtub
            {"emoji_u1f6ce", "\uD83D\uDECE",},//bellhop bell
            {"emoji_u1f511", "\uD83D\uDD11",},//key
            {"emoji_u1f5dd", "\uD83D\uDDDD",},//old key
            {"emoji_u1f6aa", "\uD83D\uDEAA",},//door
            {"emoji_u1f6cb", "\uD83D\uDECB",},//couch and lamp
            {"emoji_u1f6cc", "\uD83D\uDECC",},//sleeping accommodation
            {"emoji_u1f6cf", "\uD83D\uDECF",},//bed
            {"emoji_u1f5bc", "\uD83D\uDDBC",},//frame with picture
            {"emoji_u26f1", "\u26F1",},//umbrella on ground
            {"emoji_u1f5ff", "\uD83D\uDDFF",},//moyai
            {"emoji_u1f6cd", "\uD83D\uDECD",},//shopping bags
            {"emoji_u1f381", "\uD83C\uDF81",},//wrapped present
            {"emoji_u1f388", "\uD83C\uDF88",},//balloon
            {"emoji_u1f38f", "\uD83C\uDF8F",},//carp streamer
            {"emoji_u1f380", "\uD83C\uDF80",},//ribbon
            {"emoji_u1f38a", "\uD83C\uDF8A",},//confetti ball
            {"emoji_u1f389", "\uD83C\uDF89",},//party popper
            {"emoji_u1f390", "\uD83C\uDF90",},//wind chime
            {"emoji_u1f3ee", "\uD83C\uDFEE",},//izakaya lantern
            {"emoji_u1f38e", "\uD83C\uDF8E",},//japanese dolls
            {"emoji_u2709", "\u2709",},//envelope
            {"emoji_u1f4e9", "\uD83D\uDCE9",},//envelope with downwards arrow above
            {"emoji_u1f4e8", "\uD83D\uDCE8",},//incoming envelope
            {"emoji_u1f4e7", "\uD83D\uDCE7",},//e-mail symbol
            {"emoji_u1f48c", "\uD83D\uDC8C",},//love letter
            {"emoji_u1f4e5", "\uD83D\uDCE5",},//inbox tray
            {"emoji_u1f4e4", "\uD83D\uDCE4",},//outbox tray
            {"emoji_u1f4e6", "\uD83D\uDCE6",},//package
            {"emoji_u1f3f7", "\uD83C\uDFF7",},//label
            {"emoji_u1f516", "\uD83D\uDD16",},//bookmark
            {"emoji_u1f4ea", "\uD83D\uDCEA",},//closed mailbox with lowered flag
            {"emoji_u1f4eb", "\uD83D\uDCEB",},//closed mailbox with raised flag
            {"emoji_u1f4ec", "\uD83D\uDCEC",},//open mailbox with raised flag
            {"emoji_u1f4ed", "\uD83D\uDCED",},//open mailbox with lowered flag
            {"emoji_u1f4ee", "\uD83D\uDCEE",},//postbox
            {"emoji_u1f4ef", "\uD83D\uDCEF",},//postal horn
            {"emoji_u1f4dc", "\uD83D\uDCDC",},//scroll
            {"emoji_u1f4c3", "\uD83D\uDCC3",},//page with curl
            {"emoji_u1f4c4", "\uD83D\uDCC4",},//page facing up
            {"emoji_u1f4d1", "\uD83D\uDCD1",},//bookmark tabs
            {"emoji_u1f4ca", "\uD83D\uDCCA",},//bar chart
            {"emoji_u1f4c8", "\uD83D\uDCC8",},//chart with upwards trend
            {"emoji_u1f4c9", "\uD83D\uDCC9",},//chart with downwards trend
            {"emoji_u1f5d2", "\uD83D\uDDD2",},//spiral notepad
            {"emoji_u1f5d3", "\uD83D\uDDD3",},//spiral calendar pad
            {"emoji_u1f4c6", "\uD83D\uDCC6",},//calendar
            {"emoji_u1f4c5", "\uD83D\uDCC5",},//tear-off calendar
            {"emoji_u1f4c7", "\uD83D\uDCC7",},//card index
            {"emoji_u1f5c3", "\uD83D\uDDC3",},//card file box
            {"emoji_u1f5f3", "\uD83D\uDDF3",},//ballot box with ballot
            {"emoji_u1f5c4", "\uD83D\uDDC4",},//file cabinet
            {"emoji_u1f4cb", "\uD83D\uDCCB",},//clipboard
            {"emoji_u1f4c1", "\uD83D\uDCC1",},//file folder
            {"emoji_u1f4c2", "\uD83D\uDCC2",},//open file folder
            {"emoji_u1f5c2", "\uD83D\uDDC2",},//card index dividers
            {"emoji_u1f5de", "\uD83D\uDDDE",},//rolled up newspaper
            {"emoji_u1f4f0", "\uD83D\uDCF0",},//newspaper
            {"emoji_u1f4d3", "\uD83D\uDCD3",},//notebook
            {"emoji_u1f4d4", "\uD83D\uDCD4",},//notebook with decorative cover
            {"emoji_u1f4d2", "\uD83D\uDCD2",},//ledger
            {"emoji_u1f4d5", "\uD83D\uDCD5",},//closed book
            {"emoji_u1f4d7", "\uD83D\uDCD7",},//green book
            {"emoji_u1f4d8", "\uD83D\uDCD8",},//blue book
            {"emoji_u1f4d9", "\uD83D\uDCD9",},//orange book
            {"emoji_u1f4da", "\uD83D\uDCDA",},//books
            {"emoji_u1f4d6", "\uD83D\uDCD6",},//open book
            {"emoji_u1f517", "\uD83D\uDD17",},//link symbol
            {"emoji_u1f4ce", "\uD83D\uDCCE",},//paperclip
            {"emoji_u1f587", "\uD83D\uDD87",},//linked paperclips
            {"emoji_u1f4d0", "\uD83D\uDCD0",},//triangular ruler
            {"emoji_u1f4cf", "\uD83D\uDCCF",},//straight ruler
            {"emoji_u2702", "\u2702",},//black scissors
            {"emoji_u1f4cc", "\uD83D\uDCCC",},//pushpin
            {"emoji_u1f4cd", "\uD83D\uDCCD",},//round pushpin
            {"emoji_u1f6a9", "\uD83D\uDEA9",},//triangular flag on post
            {"emoji_u1f38c", "\uD83C\uDF8C",},//crossed flags
            {"emoji_u1f3f3", "\uD83C\uDFF3",},//waving white flag
            {"emoji_u1f3f4", "\uD83C\uDFF4",},//waving black flag
            {"emoji_u1f3c1", "\uD83C\uDFC1",},//chequered flag
            {"emoji_u1f58c", "\uD83D\uDD8C",},//lower left paintbrush
            {"emoji_u1f58d", "\uD83D\uDD8D",},//lower left crayon
            {"emoji_u1f58a", "\uD83D\uDD8A",},//lower left ballpoint pen
            {"emoji_u1f58b", "\uD83D\uDD8B",},//lower left fountain pen
            {"emoji_u2712", "\u2712",},//black nib
            {"emoji_u1f4dd", "\uD83D\uDCDD",},//memo
            {"emoji_u270f", "\u270F",},//pencil
            {"emoji_u1f50f", "\uD83D\uDD0F",},//lock with ink pen
            {"emoji_u1f510", "\uD83D\uDD10",},//closed lock with key
            {"emoji_u1f512", "\uD83D\uDD12",},//lock
            {"emoji_u1f513", "\uD83D\uDD13",},//open lock
            {"emoji_u1f50d", "\uD83D\uDD0D",},//left-pointing magnifying glass
            {"emoji_u1f50e", "\uD83D\uDD0E",},//right-pointing magnifying glass
    };

    /**
     * The BMP symbols here, such as 2764, are stored without U+FE0F in both the name and the text.
     * In the couple and kiss sequences in sSmileys, the same heart appears as 2764 followed by
     * fe0f. The same symbol therefore has different texts and names depending on the row. No row
     * here uses U+20E3. The keycap ten is the single code point 1f51f, so every row stays a single
     * pair of length 2. Ideograph, arrow, shape, sound, card and clock symbols all share this one
     * table.
     */
    private final String[][] sSymbols = {
            {"emoji_u2764", "\u2764",},//heavy black heart
            {"emoji_u1f49b", "\uD83D\uDC9B",},//yellow heart
            {"emoji_u1f49a", "\uD83D\uDC9A",},//green heart
            {"emoji_u1f499", "\uD83D\uDC99",},//blue heart
            {"emoji_u1f49c", "\uD83D\uDC9C",},//purple heart
            {"emoji_u1f494", "\uD83D\uDC94",},//broken heart
            {"emoji_u2763", "\u2763",},//heavy heart exclamation mark ornament
            {"emoji_u1f495", "\uD83D\uDC95",},//two hearts
            {"emoji_u1f49e", "\uD83D\uDC9E",},//revolving hearts
            {"emoji_u1f493", "\uD83D\uDC93",},//beating heart
            {"emoji_u1f497", "\uD83D\uDC97",},//growing heart
            {"emoji_u1f496", "\uD83D\uDC96",},//sparkling heart
            {"emoji_u1f498", "\uD83D\uDC98",},//heart with arrow
            {"emoji_u1f49d", "\uD83D\uDC9D",},//heart with ribbon
            {"emoji_u1f49f", "\uD83D\uDC9F",},//heart decoration
            {"emoji_u262e", "\u262E",},//peace symbol
            {"emoji_u271d", "\u271D",},//latin cross
            {"emoji_u262a", "\u262A",},//star and crescent
            {"emoji_u1f549", "\uD83D\uDD49",},//om symbol
            {"emoji_u2638", "\u2638",},//wheel of dharma
            {"emoji_u2721", "\u2721",},//star of david
            {"emoji_u1f52f", "\uD83D\uDD2F",},//six pointed star with middle dot
            {"emoji_u1f54e", "\uD83D\uDD4E",},//menorah with nine branches
            {"emoji_u262f", "\u262F",},//yin yang
            {"emoji_u2626", "\u2626",},//orthodox cross
            {"emoji_u1f6d0", "\uD83D\uDED0",},//place of worship
            {"emoji_u26ce", "\u26CE",},//ophiuchus
            {"emoji_u2648", "\u2648",},//aries
            {"emoji_u2649", "\u2649",},//taurus
            {"emoji_u264a", "\u264A",},//gemini
            {"emoji_u264b", "\u264B",},//cancer
            {"emoji_u264c", "\u264C",},//leo
            {"emoji_u264d", "\u264D",},//virgo
            {"emoji_u264e", "\u264E",},//libra
            {"emoji_u264f", "\u264F",},//scorpius
            {"emoji_u2650", "\u2650",},//sagittarius
            {"emoji_u2651", "\u2651",},//capricorn
            {"emoji_u2652", "\u2652",},//aquarius
            {"emoji_u2653", "\u2653",},//pisces
            {"emoji_u1f194", "\uD83C\uDD94",},//squared id
            {"emoji_u269b", "\u269B",},//atom symbol
            {"emoji_u1f233", "\uD83C\uDE33",},//squared cjk unified ideograph-7a7a
            {"emoji_u1f239", "\uD83C\uDE39",},//squared cjk unified ideograph-5272
            {"emoji_u2622", "\u2622",},//radioactive sign
            {"emoji_u2623", "\u2623",},//biohazard sign
            {"emoji_u1f4f4", "\uD83D\uDCF4",},//mobile phone off
            {"emoji_u1f4f3", "\uD83D\uDCF3",},//vibration mode
            {"emoji_u1f236", "\uD83C\uDE36",},//squared cjk unified ideograph-6709
            {"emoji_u1f21a", "\uD83C\uDE1A",},//squared cjk unified ideograph-7121
            {"emoji_u1f238", "\uD83C\uDE38",},//squared cjk unified ideograph-7533
            {"emoji_u1f23a", "\uD83C\uDE3A",},//squared cjk unified ideograph-55b6
            {"emoji_u1f237", "\uD83C\uDE37",},//squared cjk unified ideograph-6708
            {"emoji_u2734", "\u2734",},//eight pointed black star
            {"emoji_u1f19a", "\uD83C\uDD9A",},//squared vs
            {"emoji_u1f251", "\uD83C\uDE51",},//circled ideograph accept
            {"emoji_u1f4ae", "\uD83D\uDCAE",},//white flower
            {"emoji_u1f250", "\uD83C\uDE50",},//circled ideograph advantage
            {"emoji_u3299", "\u3299",},//circled ideograph secret
            {"emoji_u3297", "\u3297",},//circled ideograph congratulation
            {"emoji_u1f234", "\uD83C\uDE34",},//squared cjk unified ideograph-5408
            {"emoji_u1f235", "\uD83C\uDE35",},//squared cjk unified ideograph-6e80
            {"emoji_u1f232", "\uD83C\uDE32",},//squared cjk unified ideograph-7981
            {"emoji_u1f170", "\uD83C\uDD70",},//negative squared latin capital letter a
            {"emoji_u1f171", "\uD83C\uDD71",},//negative squared latin capital letter b
            {"emoji_u1f18e", "\uD83C\uDD8E",},//negative squared ab
            {"emoji_u1f191", "\uD83C\uDD91",},//squared cl
            {"emoji_u1f17e", "\uD83C\uDD7E",},//negative squared latin capital letter o
            {"emoji_u1f198", "\uD83C\uDD98",},//squared sos
            {"emoji_u26d4", "\u26D4",},//no entry
            {"emoji_u1f4db", "\uD83D\uDCDB",},//name badge
            {"emoji_u1f6ab", "\uD83D\uDEAB",},//no entry sign
            {"emoji_u274c", "\u274C",},//cross mark
            {"emoji_u2b55", "\u2B55",},//heavy large circle
            {"emoji_u1f4a2", "\uD83D\uDCA2",},//anger symbol
            {"emoji_u2668", "\u2668",},//hot springs
            {"emoji_u1f6b7", "\uD83D\uDEB7",},//no pedestrians
            {"emoji_u1f6af", "\uD83D\uDEAF",},//do not litter symbol
            {"emoji_u1f6b3", "\uD83D\uDEB3",},//no bicycles
            {"emoji_u1f6b1", "\uD83D\uDEB1",},//non-potable water symbol
            {"emoji_u1f51e", "\uD83D\uDD1E",},//no one under eighteen symbol
            {"emoji_u1f4f5", "\uD83D\uDCF5",},//no mobile phones
            {"emoji_u2757", "\u2757",},//heavy exclamation mark symbol
            {"emoji_u2755", "\u2755",},//white exclamation mark ornament
            {"emoji_u2753", "\u2753",},//black question mark ornament
            {"emoji_u2754", "\u2754",},//white question mark ornament
            {"emoji_u203c", "\u203C",},//double exclamation mark
            {"emoji_u2049", "\u2049",},//exclamation question mark
            {"emoji_u1f4af", "\uD83D\uDCAF",},//hundred points symbol
            {"emoji_u1f505", "\uD83D\uDD05",},//low brightness symbol
            {"emoji_u1f506", "\uD83D\uDD06",},//high brightness symbol
            {"emoji_u1f531", "\uD83D\uDD31",},//trident emblem
            {"emoji_u269c", "\u269C",},//fleur-de-lis
            {"emoji_u303d", "\u303D",},//part alternation mark
            {"emoji_u26a0", "\u26A0",},//warning sign
            {"emoji_u1f6b8", "\uD83D\uDEB8",},//children crossing
            {"emoji_u1f530", "\uD83D\uDD30",},//japanese symbol for beginner
            {"emoji_u267b", "\u267B",},//black universal recycling symbol
            {"emoji_u1f22f", "\uD83C\uDE2F",},//squared cjk unified ideograph-6307
            {"emoji_u1f4b9", "\uD83D\uDCB9",},//chart with upwards trend and yen sign
            {"emoji_u2747", "\u2747",},//sparkle
            {"emoji_u2733", "\u2733",},//eight spoked asterisk
            {"emoji_u274e", "\u274E",},//negative squared cross mark
            {"emoji_u2705", "\u2705",},//white heavy check mark
            {"emoji_u1f310", "\uD83C\uDF10",},//globe with meridians
            {"emoji_u24c2", "\u24C2",},//circled latin capital letter m
            {"emoji_u1f4a0", "\uD83D\uDCA0",},//diamond shape with a dot inside
            {"emoji_u1f300", "\uD83C\uDF00",},//cyclone
            {"emoji_u27bf", "\u27BF",},//double curly loop
            {"emoji_u1f3e7", "\uD83C\uDFE7",},//automated teller machine
            {"emoji_u1f202", "\uD83C\uDE02",},//squared katakana sa
            {"emoji_u1f6c2", "\uD83D\uDEC2",},//passport control
            {"emoji_u1f6c3", "\uD83D\uDEC3",},//customs
            {"emoji_u1f6c4", "\uD83D\uDEC4",},//baggage claim
            {"emoji_u1f6c5", "\uD83D\uDEC5",},//left luggage
            {"emoji_u267f", "\u267F",},//wheelchair symbol
            {"emoji_u1f6ad", "\uD83D\uDEAD",},//no smoking symbol
            {"emoji_u1f6be", "\uD83D\uDEBE",},//water closet
            {"emoji_u1f17f", "\uD83C\uDD7F",},//negative squared latin capital letter p
            {"emoji_u1f6b0", "\uD83D\uDEB0",},//potable water symbol
            {"emoji_u1f6b9", "\uD83D\uDEB9",},//mens symbol
            {"emoji_u1f6ba", "\uD83D\uDEBA",},//womens symbol
            {"emoji_u1f6bc", "\uD83D\uDEBC",},//baby symbol
            {"emoji_u1f6bb", "\uD83D\uDEBB",},//restroom
            {"emoji_u1f6ae", "\uD83D\uDEAE",},//put litter in its place symbol
            {"emoji_u1f3a6", "\uD83C\uDFA6",},//cinema
            {"emoji_u1f4f6", "\uD83D\uDCF6",},//antenna with bars
            {"emoji_u1f201", "\uD83C\uDE01",},//squared katakana koko
            {"emoji_u1f524", "\uD83D\uDD24",},//input symbol for latin letters
            {"emoji_u1f521", "\uD83D\uDD21",},//input symbol for latin small letters
            {"emoji_u1f520", "\uD83D\uDD20",},//input symbol for latin capital letters
            {"emoji_u1f523", "\uD83D\uDD23",},//input symbol for symbols
            {"emoji_u2139", "\u2139",},//information source
            {"emoji_u1f196", "\uD83C\uDD96",},//squared ng
            {"emoji_u1f197", "\uD83C\uDD97",},//squared ok
            {"emoji_u1f199", "\uD83C\uDD99",},//squared up with exclamation mark
            {"emoji_u1f192", "\uD83C\uDD92",},//squared cool
            {"emoji_u1f195", "\uD83C\uDD95",},//squared new
            {"emoji_u1f193", "\uD83C\uDD93",},//squared free
            {"emoji_u1f51f", "\uD83D\uDD1F",},//keycap ten
            {"emoji_u1f522", "\uD83D\uDD22",},//input symbol for numbers
            {"emoji_u25b6", "\u25B6",},//black right-pointing triangle
            {"emoji_u23f8", "\u23F8",},//double vertical bar
            {"emoji_u23ef", "\u23EF",},//black right-pointing triangle with double vertical bar
            {"emoji_u23f9", "\u23F9",},//black square for stop
            {"emoji_u23fa", "\u23FA",},//black circle for record
            {"emoji_u23ed", "\u23ED",},//black skip forward
            {"emoji_u23ee", "\u23EE",},//black skip back
            {"emoji_u23e9", "\u23E9",},//black right-pointing double triangle
            {"emoji_u23ea", "\u23EA",},//black left-pointing double triangle
            {"emoji_u23eb", "\u23EB",},//black up-pointing double triangle
            {"emoji_u23ec", "\u23EC",},//black down-pointing double triangle
            {"emoji_u25c0", "\u25C0",},//black left-pointing triangle
            {"emoji_u1f53c", "\uD83D\uDD3C",},//up-pointing small red triangle
            {"emoji_u1f53d", "\uD83D\uDD3D",},//down-pointing small red triangle
            {"emoji_u27a1", "\u27A1",},//black rightwards arrow
            {"emoji_u2b05", "\u2B05",},//black leftwards arrow
            {"emoji_u2b06", "\u2B06",},//black upwards arrow
            {"emoji_u2b07", "\u2B07",},//black downwards arrow
            {"emoji_u2197", "\u2197",},//north east arrow
            {"emoji_u2198", "\u2198",},//south east arrow
            {"emoji_u2199", "\u2199",},//south west arrow
            {"emoji_u2196", "\u2196",},//north west arrow
            {"emoji_u2195", "\u2195",},//up down arrow
            {"emoji_u2194", "\u2194",},//left right arrow
            {"emoji_u21aa", "\u21AA",},//rightwards arrow with hook
            {"emoji_u21a9", "\u21A9",},//leftwards arrow with hook
            {"emoji_u2934", "\u2934",},//arrow pointing rightwards then curving upwards
            {"emoji_u2935", "\u2935",},//arrow pointing rightwards then curving downwards
            {"emoji_u1f500", "\uD83D\uDD00",},//twisted rightwards arrows
            {"emoji_u1f501", "\uD83D\uDD01",},//clockwise rightwards and leftwards open circle arrows
            {"emoji_u1f502", "\uD83D\uDD02",},//clockwise rightwards and leftwards open circle arrows with circled one overlay
            {"emoji_u1f504", "\uD83D\uDD04",},//anticlockwise downwards and upwards open circle arrows
            {"emoji_u1f503", "\uD83D\uDD03",},//clockwise downwards and upwards open circle arrows
            {"emoji_u1f3b5", "\uD83C\uDFB5",},//musical note
            {"emoji_u1f3b6", "\uD83C\uDFB6",},//multiple musical notes
            {"emoji_u3030", "\u3030",},//wavy dash
            {"emoji_u27b0", "\u27B0",},//curly loop
            {"emoji_u2714", "\u2714",},//heavy check mark
            {"emoji_u2795", "\u2795",},//heavy plus sign
            {"emoji_u2796", "\u2796",},//heavy minus sign
            {"emoji_u2797", "\u2797",},//heavy division sign
            {"emoji_u2716", "\u2716",},//heavy multiplication x
            {"emoji_u1f4b2", "\uD83D\uDCB2",},//heavy dollar sign
            {"emoji_u1f4b1", "\uD83D\uDCB1",},//currency exchange
            {"emoji_u2122", "\u2122",},//trade mark sign
            {"emoji_u1f51a", "\uD83D\uDD1A",},//end with leftwards arrow above
            {"emoji_u1f519", "\uD83D\uDD19",},//back with leftwards arrow above
            {"emoji_u1f51b", "\uD83D\uDD1B",},//on with exclamation mark with left right arrow above
            {"emoji_u1f51d", "\uD83D\uDD1D",},//top with upwards arrow above
            {"emoji_u1f51c", "\uD83D\uDD1C",},//soon with rightwards arrow above
            {"emoji_u2611", "\u2611",},//ballot box with check
            {"emoji_u1f518", "\uD83D\uDD18",},//radio button
            {"emoji_u26aa", "\u26AA",},//medium white circle
            {"emoji_u26ab", "\u26AB",},//medium black circle
            {"emoji_u1f534", "\uD83D\uDD34",},//large red circle
            {"emoji_u1f535", "\uD83D\uDD35",},//large blue circle
            {"emoji_u1f53a", "\uD83D\uDD3A",},//up-pointing red triangle
            {"emoji_u1f53b", "\uD83D\uDD3B",},//down-pointing red triangle
            {"emoji_u1f538", "\uD83D\uDD38",},//small orange diamond
            {"emoji_u1f539", "\uD83D\uDD39",},//small blue diamond
            {"emoji_u1f536", "\uD83D\uDD36",},//large orange diamond
            {"emoji_u1f537", "\uD83D\uDD37",},//large blue diamond
            {"emoji_u1f533", "\uD83D\uDD33",},//white square button
            {"emoji_u1f532", "\uD83D\uDD32",},//black square button
            {"emoji_u25aa", "\u25AA",},//black small square
            {"emoji_u25ab", "\u25AB",},//white small square
            {"emoji_u25fe", "\u25FE",},//black medium small square
            {"emoji_u25fd", "\u25FD",},//white medium small square
            {"emoji_u25fc", "\u25FC",},//black medium square
            {"emoji_u25fb", "\u25FB",},//white medium square
            {"emoji_u2b1b", "\u2B1B",},//black large square
            {"emoji_u2b1c", "\u2B1C",},//white large square
            {"emoji_u1f507", "\uD83D\uDD07",},//speaker with cancellation stroke
            {"emoji_u1f508", "\uD83D\uDD08",},//speaker
            {"emoji_u1f509", "\uD83D\uDD09",},//speaker with one sound wave
            {"emoji_u1f50a", "\uD83D\uDD0A",},//speaker with three sound waves
            {"emoji_u1f515", "\uD83D\uDD15",},//bell with cancellation stroke
            {"emoji_u1f514", "\uD83D\uDD14",},//bell
            {"emoji_u1f4e3", "\uD83D\uDCE3",},//cheering megaphone
            {"emoji_u1f4e2", "\uD83D\uDCE2",},//public address loudspeaker
            {"emoji_u1f4ac", "\uD83D\uDCAC",},//speech balloon
            {"emoji_u1f4ad", "\uD83D\uDCAD",},//thought balloon
            {"emoji_u1f5ef", "\uD83D\uDDEF",},//right anger bubble
            {"emoji_u1f0cf", "\uD83C\uDCCF",},//playing card black joker
            {"emoji_u1f004", "\uD83C\uDC04",},//mahjong tile red dragon
            {"emoji_u1f3b4", "\uD83C\uDFB4",},//flower playing cards
            {"emoji_u2660", "\u2660",},//black spade suit
            {"emoji_u2663", "\u2663",},//black club suit
            {"emoji_u2665", "\u2665",},//black heart suit
            {"emoji_u2666", "\u2666",},//black diamond suit
            {"emoji_u1f550", "\uD83D\uDD50",},//clock face one oclock
            {"emoji_u1f551", "\uD83D\uDD51",},//clock face two oclock
            {"emoji_u1f552", "\uD83D\uDD52",},//clock face three oclock
            {"emoji_u1f553", "\uD83D\uDD53",},//clock face four oclock
            {"emoji_u1f554", "\uD83D\uDD54",},//clock face five oclock
            {"emoji_u1f555", "\uD83D\uDD55",},//clock face six oclock
            {"emoji_u1f556", "\uD83D\uDD56",},//clock face seven oclock
            {"emoji_u1f557", "\uD83D\uDD57",},//clock face eight oclock
            {"emoji_u1f558", "\uD83D\uDD58",},//clock face nine oclock
            {"emoji_u1f559", "\uD83D\uDD59",},//clock face ten oclock
            {"emoji_u1f55a", "\uD83D\uDD5A",},//clock face eleven oclock
            {"emoji_u1f55b", "\uD83D\uDD5B",},//clock face twelve oclock
            {"emoji_u1f55c", "\uD83D\uDD5C",},//clock face one-thirty
            {"emoji_u1f55d", "\uD83D\uDD5D",},//clock face two-thirty
            {"emoji_u1f55e", "\uD83D\uDD5E",},//clock face three-thirty
            {"emoji_u1f55f", "\uD83D\uDD5F",},//clock face four-thirty
            {"emoji_u1f560", "\uD83D\uDD60",},//clock face five-thirty
            {"emoji_u1f561", "\uD83D\uDD61",},//clock face six-thirty
            {"emoji_u1f562", "\uD83D\uDD62",},//clock face seven-thirty
            {"emoji_u1f563", "\uD83D\uDD63",},//clock face eight-thirty
            {"emoji_u1f564", "\uD83D\uDD64",},//clock face nine-thirty
            {"emoji_u1f565", "\uD83D\uDD65",},//clock face ten-thirty
            {"emoji_u1f566", "\uD83D\uDD66",},//clock face eleven-thirty
            {"emoji_u1f567", "\uD83D\uDD67",},//clock face twelve-thirty
    };

    /**
     * Each flag is two regional indicator code points. U+1F1E6 stands for the letter a, and each
     * later letter adds one. Worked example: u is 20 letters after a, so 0x1F1E6 + 20 = 0x1F1FA.
     * In UTF-16 that is 0x1F1FA - 0x10000 = 0xF1FA. 0xD800 + (0xF1FA >> 10 = 0x3C) gives 0xD83C,
     * and 0xDC00 + (0xF1FA & 0x3FF = 0x1FA) gives 0xDDFA. Every flag text is therefore exactly 4
     * chars, and every name has exactly two hex parts. The rows are not in letter order, and
     * nothing in this class sorts them, so they appear in the order listed. A row's letters are
     * given only by its two code points, as its trailing comment spells out. Single code point
     * flags such as the chequered flag are not here; they are kept in sObjects.
     */
    private final String[][] sFlags = {
            {"emoji_u1f1e6_1f1f1", "\uD83C\uDDE6\uD83C\uDDF1",},//regional indicator symbol letter a regional indicator symbol letter l
            {"emoji_u1f1e9_1f1ff", "\uD83C\uDDE9\uD83C\uDDFF",},//regional indicator symbol letter d regional indicator symbol letter z
            {"emoji_u1f1e6_1f1eb", "\uD83C\uDDE6\uD83C\uDDEB",},//regional indicator symbol letter a regional indicator symbol letter f
            {"emoji_u1f1e6_1f1f7", "\uD83C\uDDE6\uD83C\uDDF7",},//regional indicator symbol letter a regional indicator symbol letter r
            {"emoji_u1f1e6_1f1ea", "\uD83C\uDDE6\uD83C\uDDEA",},//regional indicator symbol letter a regional indicator symbol letter e
            {"emoji_u1f1e6_1f1fc", "\uD83C\uDDE6\uD83C\uDDFC",},//regional indicator symbol letter a regional indicator symbol letter w
            {"emoji_u1f1f4_1f1f2", "\uD83C\uDDF4\uD83C\uDDF2",},//regional indicator symbol letter o regional indicator symbol letter m
            {"emoji_u1f1e6_1f1ff", "\uD83C\uDDE6\uD83C\uDDFF",},//regional indicator symbol letter a regional indicator symbol letter z
            {"emoji_u1f1ea_1f1ec", "\uD83C\uDDEA\uD83C\uDDEC",},//regional indicator symbol letter e regional indicator symbol letter g
            {"emoji_u1f1ea_1f1f9", "\uD83C\uDDEA\uD83C\uDDF9",},//regional indicator symbol letter e regional indicator symbol letter t
            {"emoji_u1f1ee_1f1ea", "\uD83C\uDDEE\uD83C\uDDEA",},//regional indicator symbol letter i regional indicator symbol letter e
            {"emoji_u1f1ea_1f1ea", "\uD83C\uDDEA\uD83C\uDDEA",},//regional indicator symbol letter e regional indicator symbol letter e
            {"emoji_u1f1e6_1f1e9", "\uD83C\uDDE6\uD83C\uDDE9",},//regional indicator symbol letter a regional indicator symbol letter d
            {"emoji_u1f1e6_1f1f4", "\uD83C\uDDE6\uD83C\uDDF4",},//regional indicator symbol letter a regional indicator symbol letter o
            {"emoji_u1f1e6_1f1ee", "\uD83C\uDDE6\uD83C\uDDEE",},//regional indicator symbol letter a regional indicator symbol letter i
            {"emoji_u1f1e6_1f1ec", "\uD83C\uDDE6\uD83C\uDDEC",},//regional indicator symbol letter a regional indicator symbol letter g
            {"emoji_u1f1e6_1f1f9", "\uD83C\uDDE6\uD83C\uDDF9",},//regional indicator symbol letter a regional indicator symbol letter t
            {"emoji_u1f1e6_1f1fd", "\uD83C\uDDE6\uD83C\uDDFD",},//regional indicator symbol letter a regional indicator symbol letter x
            {"emoji_u1f1e6_1f1fa", "\uD83C\uDDE6\uD83C\uDDFA",},//regional indicator symbol letter a regional indicator symbol letter u
            {"emoji_u1f1f2_1f1f4", "\uD83C\uDDF2\uD83C\uDDF4",},//regional indicator symbol letter m regional indicator symbol letter o
            {"emoji_u1f1e7_1f1e7", "\uD83C\uDDE7\uD83C\uDDE7",},//regional indicator symbol letter b regional indicator symbol letter b
            {"emoji_u1f1f5_1f1ec", "\uD83C\uDDF5\uD83C\uDDEC",},//regional indicator symbol letter p regional indicator symbol letter g
            {"emoji_u1f1e7_1f1f8", "\uD83C\uDDE7\uD83C\uDDF8",},//regional indicator symbol letter b regional indicator symbol letter s
            {"emoji_u1f1f5_1f1f0", "\uD83C\uDDF5\uD83C\uDDF0",},//regional indicator symbol letter p regional indicator symbol letter k
            {"emoji_u1f1f5_1f1fe", "\uD83C\uDDF5\uD83C\uDDFE",},//regional indicator symbol letter p regional indicator symbol letter y
            {"emoji_u1f1f5_1f1f8", "\uD83C\uDDF5\uD83C\uDDF8",},//regional indicator symbol letter p regional indicator symbol letter s
            {"emoji_u1f1e7_1f1ed", "\uD83C\uDDE7\uD83C\uDDED",},//regional indicator symbol letter b regional indicator symbol letter h
            {"emoji_u1f1f5_1f1e6", "\uD83C\uDDF5\uD83C\uDDE6",},//regional indicator symbol letter p regional indicator symbol letter a
            {"emoji_u1f1e7_1f1f7", "\uD83C\uDDE7\uD83C\uDDF7",},//regional indicator symbol letter b regional indicator symbol letter r
            {"emoji_u1f1e7_1f1fe", "\uD83C\uDDE7\uD83C\uDDFE",},//regional indicator symbol letter b regional indicator symbol letter y
            {"emoji_u1f1e7_1f1f2", "\uD83C\uDDE7\uD83C\uDDF2",},//regional indicator symbol letter b regional indicator symbol letter m
            {"emoji_u1f1e7_1f1ec", "\uD83C\uDDE7\uD83C\uDDEC",},//regional indicator symbol letter b regional indicator symbol letter g
            {"emoji_u1f1f2_1f1f5", "\uD83C\uDDF2\uD83C\uDDF5",},//regional indicator symbol letter m regional indicator symbol letter p
            {"emoji_u1f1e7_1f1ef", "\uD83C\uDDE7\uD83C\uDDEF",},//regional indicator symbol letter b regional indicator symbol letter j
            {"emoji_u1f1e7_1f1ea", "\uD83C\uDDE7\uD83C\uDDEA",},//regional indicator symbol letter b regional indicator symbol letter e
            {"emoji_u1f1ee_1f1f8", "\uD83C\uDDEE\uD83C\uDDF8",},//regional indicator symbol letter i regional indicator symbol letter s
            {"emoji_u1f1f5_1f1f7", "\uD83C\uDDF5\uD83C\uDDF7",},//regional indicator symbol letter p regional indicator symbol letter r
            {"emoji_u1f1f5_1f1f1", "\uD83C\uDDF5\uD83C\uDDF1",},//regional indicator symbol letter p regional indicator symbol letter l
            {"emoji_u1f1e7_1f1e6", "\uD83C\uDDE7\uD83C\uDDE6",},//regional indicator symbol letter b regional indicator symbol letter a
            {"emoji_u1f1e7_1f1f4", "\uD83C\uDDE7\uD83C\uDDF4",},//regional indicator symbol letter b regional indicator symbol letter o
            {"emoji_u1f1e7_1f1ff", "\uD83C\uDDE7\uD83C\uDDFF",},//regional indicator symbol letter b regional indicator symbol letter z
            {"emoji_u1f1e7_1f1fc", "\uD83C\uDDE7\uD83C\uDDFC",},//regional indicator symbol letter b regional indicator symbol letter w
            {"emoji_u1f1e7_1f1f9", "\uD83C\uDDE7\uD83C\uDDF9",},//regional indicator symbol letter b regional indicator symbol letter t
            {"emoji_u1f1e7_1f1eb", "\uD83C\uDDE7\uD83C\uDDEB",},//regional indicator symbol letter b regional indicator symbol letter f
            {"emoji_u1f1e7_1f1ee", "\uD83C\uDDE7\uD83C\uDDEE",},//regional indicator symbol letter b regional indicator symbol letter i
            {"emoji_u1f1f0_1f1f5", "\uD83C\uDDF0\uD83C\uDDF5",},//regional indicator symbol letter k regional indicator symbol letter p
            {"emoji_u1f1ec_1f1f6", "\uD83C\uDDEC\uD83C\uDDF6",},//regional indicator symbol letter g regional indicator symbol letter q
            {"emoji_u1f1e9_1f1f0", "\uD83C\uDDE9\uD83C\uDDF0",},//regional indicator symbol letter d regional indicator symbol letter k
            {"emoji_u1f1e9_1f1ea", "\uD83C\uDDE9\uD83C\uDDEA",},//regional indicator symbol letter d regional indicator symbol letter e
            {"emoji_u1f1f9_1f1f1", "\uD83C\uDDF9\uD83C\uDDF1",},//regional indicator symbol letter t regional indicator symbol letter l
            {"emoji_u1f1f9_1f1ec", "\uD83C\uDDF9\uD83C\uDDEC",},//regional indicator symbol letter t regional indicator symbol letter g
            {"emoji_u1f1e9_1f1f4", "\uD83C\uDDE9\uD83C\uDDF4",},//regional indicator symbol letter d regional indicator symbol letter o
            {"emoji_u1f1e9_1f1f2", "\uD83C\uDDE9\uD83C\uDDF2",},//regional indicator symbol letter d regional indicator symbol letter m
            {"emoji_u1f1f7_1f1fa", "\uD83C\uDDF7\uD83C\uDDFA",},//regional indicator symbol letter r regional indicator symbol letter u
            {"emoji_u1f1ea_1f1e8", "\uD83C\uDDEA\uD83C\uDDE8",},//regional indicator symbol letter e regional indicator symbol letter c
            {"emoji_u1f1ea_1f1f7", "\uD83C\uDDEA\uD83C\uDDF7",},//regional indicator symbol letter e regional indicator symbol letter r
            {"emoji_u1f1eb_1f1f7", "\uD83C\uDDEB\uD83C\uDDF7",},//regional indicator symbol letter f regional indicator symbol letter r
            {"emoji_u1f1eb_1f1f4", "\uD83C\uDDEB\uD83C\uDDF4",},//regional indicator symbol letter f regional indicator symbol letter o
            {"emoji_u1f1f5_1f1eb", "\uD83C\uDDF5\uD83C\uDDEB",},//regional indicator symbol letter p regional indicator symbol letter f
            {"emoji_u1f1ec_1f1eb", "\uD83C\uDDEC\uD83C\uDDEB",},//regional indicator symbol letter g regional indicator symbol letter f
            {"emoji_u1f1f9_1f1eb", "\uD83C\uDDF9\uD83C\uDDEB",},//regional indicator symbol letter t regional indicator symbol letter f
            {"emoji_u1f1fb_1f1e6", "\uD83C\uDDFB\uD83C\uDDE6",},//regional indicator symbol letter v regional indicator symbol letter a
            {"emoji_u1f1f5_1f1ed", "\uD83C\uDDF5\uD83C\uDDED",},//regional indicator symbol letter p regional indicator symbol letter h
            {"emoji_u1f1eb_1f1ef", "\uD83C\uDDEB\uD83C\uDDEF",},//regional indicator symbol letter f regional indicator symbol letter j
            {"emoji_u1f1eb_1f1ee", "\uD83C\uDDEB\uD83C\uDDEE",},//regional indicator symbol letter f regional indicator symbol letter i
            {"emoji_u1f1e8_1f1fb", "\uD83C\uDDE8\uD83C\uDDFB",},//regional indicator symbol letter c regional indicator symbol letter v
            {"emoji_u1f1eb_1f1f0", "\uD83C\uDDEB\uD83C\uDDF0",},//regional indicator symbol letter f regional indicator symbol letter k
            {"emoji_u1f1ec_1f1f2", "\uD83C\uDDEC\uD83C\uDDF2",},//regional indicator symbol letter g regional indicator symbol letter m
            {"emoji_u1f1e8_1f1ec", "\uD83C\uDDE8\uD83C\uDDEC",},//regional indicator symbol letter c regional indicator symbol letter g
            {"emoji_u1f1e8_1f1e9", "\uD83C\uDDE8\uD83C\uDDE9",},//regional indicator symbol letter c regional indicator symbol letter d
            {"emoji_u1f1e8_1f1f4", "\uD83C\uDDE8\uD83C\uDDF4",},//regional indicator symbol letter c regional indicator symbol letter o
            {"emoji_u1f1e8_1f1f7", "\uD83C\uDDE8\uD83C\uDDF7",},//regional indicator symbol letter c regional indicator symbol letter r
            {"emoji_u1f1ec_1f1e9", "\uD83C\uDDEC\uD83C\uDDE9",},//regional indicator symbol letter g regional indicator symbol letter d
            {"emoji_u1f1ec_1f1f1", "\uD83C\uDDEC\uD83C\uDDF1",},//regional indicator symbol letter g regional indicator symbol letter l
            {"emoji_u1f1ec_1f1ea", "\uD83C\uDDEC\uD83C\uDDEA",},//regional indicator symbol letter g regional indicator symbol letter e
            {"emoji_u1f1ec_1f1ec", "\uD83C\uDDEC\uD83C\uDDEC",},//regional indicator symbol letter g regional indicator symbol letter g
            {"emoji_u1f1e8_1f1fa", "\uD83C\uDDE8\uD83C\uDDFA",},//regional indicator symbol letter c regional indicator symbol letter u
            {"emoji_u1f1ec_1f1f5", "\uD83C\uDDEC\uD83C\uDDF5",},//regional indicator symbol letter g regional indicator symbol letter p
            {"emoji_u1f1ec_1f1fa", "\uD83C\uDDEC\uD83C\uDDFA",},//regional indicator symbol letter g regional indicator symbol letter u
            {"emoji_u1f1ec_1f1fe", "\uD83C\uDDEC\uD83C\uDDFE",},//regional indicator symbol letter g regional indicator symbol letter y
            {"emoji_u1f1f0_1f1ff", "\uD83C\uDDF0\uD83C\uDDFF",},//regional indicator symbol letter k regional indicator symbol letter z
            {"emoji_u1f1ed_1f1f9", "\uD83C\uDDED\uD83C\uDDF9",},//regional indicator symbol letter h regional indicator symbol letter t
            {"emoji_u1f1f0_1f1f7", "\uD83C\uDDF0\uD83C\uDDF7",},//regional indicator symbol letter k regional indicator symbol letter r
            {"emoji_u1f1f3_1f1f1", "\uD83C\uDDF3\uD83C\uDDF1",},//regional indicator symbol letter n regional indicator symbol letter l
            {"emoji_u1f1e7_1f1f6", "\uD83C\uDDE7\uD83C\uDDF6",},//regional indicator symbol letter b regional indicator symbol letter q
            {"emoji_u1f1f8_1f1fd", "\uD83C\uDDF8\uD83C\uDDFD",},//regional indicator symbol letter s regional indicator symbol letter x
            {"emoji_u1f1f2_1f1ea", "\uD83C\uDDF2\uD83C\uDDEA",},//regional indicator symbol letter m regional indicator symbol letter e
            {"emoji_u1f1ed_1f1f3", "\uD83C\uDDED\uD83C\uDDF3",},//regional indicator symbol letter h regional indicator symbol letter n
            {"emoji_u1f1f0_1f1ee", "\uD83C\uDDF0\uD83C\uDDEE",},//regional indicator symbol letter k regional indicator symbol letter i
            {"emoji_u1f1e9_1f1ef", "\uD83C\uDDE9\uD83C\uDDEF",},//regional indicator symbol letter d regional indicator symbol letter j
            {"emoji_u1f1f0_1f1ec", "\uD83C\uDDF0\uD83C\uDDEC",},//regional indicator symbol letter k regional indicator symbol letter g
            {"emoji_u1f1ec_1f1f3", "\uD83C\uDDEC\uD83C\uDDF3",},//regional indicator symbol letter g regional indicator symbol letter n
            {"emoji_u1f1ec_1f1fc", "\uD83C\uDDEC\uD83C\uDDFC",},//regional indicator symbol letter g regional indicator symbol letter w
            {"emoji_u1f1e8_1f1e6", "\uD83C\uDDE8\uD83C\uDDE6",},//regional indicator symbol letter c regional indicator symbol letter a
            {"emoji_u1f1ec_1f1ed", "\uD83C\uDDEC\uD83C\uDDED",},//regional indicator symbol letter g regional indicator symbol letter h
            {"emoji_u1f1ee_1f1e8", "\uD83C\uDDEE\uD83C\uDDE8",},//regional indicator symbol letter i regional indicator symbol letter c
            {"emoji_u1f1ec_1f1e6", "\uD83C\uDDEC\uD83C\uDDE6",},//regional indicator symbol letter g regional indicator symbol letter a
            {"emoji_u1f1f0_1f1ed", "\uD83C\uDDF0\uD83C\uDDED",},//regional indicator symbol letter k regional indicator symbol letter h
            {"emoji_u1f1e8_1f1ff", "\uD83C\uDDE8\uD83C\uDDFF",},//regional indicator symbol letter c regional indicator symbol letter z
            {"emoji_u1f1ff_1f1fc", "\uD83C\uDDFF\uD83C\uDDFC",},//regional indicator symbol letter z regional indicator symbol letter w
            {"emoji_u1f1e8_1f1f2", "\uD83C\uDDE8\uD83C\uDDF2",},//regional indicator symbol letter c regional indicator symbol letter m
            {"emoji_u1f1f6_1f1e6", "\uD83C\uDDF6\uD83C\uDDE6",},//regional indicator symbol letter q regional indicator symbol letter a
            {"emoji_u1f1f0_1f1fe", "\uD83C\uDDF0\uD83C\uDDFE",},//regional indicator symbol letter k regional indicator symbol letter y
            {"emoji_u1f1e8_1f1e8", "\uD83C\uDDE8\uD83C\uDDE8",},//regional indicator symbol letter c regional indicator symbol letter c
            {"emoji_u1f1f0_1f1f2", "\uD83C\uDDF0\uD83C\uDDF2",},//regional indicator symbol letter k regional indicator symbol letter m
            {"emoji_u1f1fd_1f1f0", "\uD83C\uDDFD\uD83C\uDDF0",},//regional indicator symbol letter x regional indicator symbol letter k
            {"emoji_u1f1e8_1f1ee", "\uD83C\uDDE8\uD83C\uDDEE",},//regional indicator symbol letter c regional indicator symbol letter i
            {"emoji_u1f1f0_1f1fc", "\uD83C\uDDF0\uD83C\uDDFC",},//regional indicator symbol letter k regional indicator symbol letter w
            {"emoji_u1f1ed_1f1f7", "\uD83C\uDDED\uD83C\uDDF7",},//regional indicator symbol letter h regional indicator symbol letter r
            {"emoji_u1f1f0_1f1ea", "\uD83C\uDDF0\uD83C\uDDEA",},//regional indicator symbol letter k regional indicator symbol letter e
            {"emoji_u1f1e8_1f1f0", "\uD83C\uDDE8\uD83C\uDDF0",},//regional indicator symbol letter c regional indicator symbol letter k
            {"emoji_u1f1e8_1f1fc", "\uD83C\uDDE8\uD83C\uDDFC",},//regional indicator symbol letter c regional indicator symbol letter w
            {"emoji_u1f1f1_1f1fb", "\uD83C\uDDF1\uD83C\uDDFB",},//regional indicator symbol letter l regional indicator symbol letter v
            {"emoji_u1f1f1_1f1f8", "\uD83C\uDDF1\uD83C\uDDF8",},//regional indicator symbol letter l regional indicator symbol letter s
            {"emoji_u1f1f1_1f1e6", "\uD83C\uDDF1\uD83C\uDDE6",},//regional indicator symbol letter l regional indicator symbol letter a
            {"emoji_u1f1f1_1f1e7", "\uD83C\uDDF1\uD83C\uDDE7",},//regional indicator symbol letter l regional indicator symbol letter b
            {"emoji_u1f1f1_1f1f9", "\uD83C\uDDF1\uD83C\uDDF9",},//regional indicator symbol letter l regional indicator symbol letter t
            {"emoji_u1f1f1_1f1f7", "\uD83C\uDDF1\uD83C\uDDF7",},//regional indicator symbol letter l regional indicator symbol letter r
            {"emoji_u1f1f1_1f1fe", "\uD83C\uDDF1\uD83C\uDDFE",},//regional indicator symbol letter l regional indicator symbol letter y
            {"emoji_u1f1f1_1f1ee", "\uD83C\uDDF1\uD83C\uDDEE",},//regional indicator symbol letter l regional indicator symbol letter i
            {"emoji_u1f1f7_1f1ea", "\uD83C\uDDF7\uD83C\uDDEA",},//regional indicator symbol letter r regional indicator symbol letter e
            {"emoji_u1f1f1_1f1fa", "\uD83C\uDDF1\uD83C\uDDFA",},//regional indicator symbol letter l regional indicator symbol letter u
            {"emoji_u1f1f7_1f1fc", "\uD83C\uDDF7\uD83C\uDDFC",},//regional indicator symbol letter r regional indicator symbol letter w
            {"emoji_u1f1f7_1f1f4", "\uD83C\uDDF7\uD83C\uDDF4",},//regional indicator symbol letter r regional indicator symbol letter o
            {"emoji_u1f1f2_1f1ec", "\uD83C\uDDF2\uD83C\uDDEC",},//regional indicator symbol letter m regional indicator symbol letter g
            {"emoji_u1f1f2_1f1fb", "\uD83C\uDDF2\uD83C\uDDFB",},//regional indicator symbol letter m regional indicator symbol letter v
            {"emoji_u1f1f2_1f1f9", "\uD83C\uDDF2\uD83C\uDDF9",},//regional indicator symbol letter m regional indicator symbol letter t
            {"emoji_u1f1f2_1f1fc", "\uD83C\uDDF2\uD83C\uDDFC",},//regional indicator symbol letter m regional indicator symbol letter w
            {"emoji_u1f1f2_1f1fe", "\uD83C\uDDF2\uD83C\uDDFE",},//regional indicator symbol letter m regional indicator symbol letter y
            {"emoji_u1f1f2_1f1f1", "\uD83C\uDDF2\uD83C\uDDF1",},//regional indicator symbol letter m regional indicator symbol letter l
            {"emoji_u1f1f2_1f1f0", "\uD83C\uDDF2\uD83C\uDDF0",},//regional indicator symbol letter m regional indicator symbol letter k
            {"emoji_u1f1f2_1f1ed", "\uD83C\uDDF2\uD83C\uDDED",},//regional indicator symbol letter m regional indicator symbol letter h
            {"emoji_u1f1f2_1f1f6", "\uD83C\uDDF2\uD83C\uDDF6",},//regional indicator symbol letter m regional indicator symbol letter q
            {"emoji_u1f1fe_1f1f9", "\uD83C\uDDFE\uD83C\uDDF9",},//regional indicator symbol letter y regional indicator symbol letter t
            {"emoji_u1f1ee_1f1f2", "\uD83C\uDDEE\uD83C\uDDF2",},//regional indicator symbol letter i regional indicator symbol letter m
            {"emoji_u1f1f2_1f1fa", "\uD83C\uDDF2\uD83C\uDDFA",},//regional indicator symbol letter m regional indicator symbol letter u
            {"emoji_u1f1f2_1f1f7", "\uD83C\uDDF2\uD83C\uDDF7",},//regional indicator symbol letter m regional indicator symbol letter r
            {"emoji_u1f1fa_1f1f8", "\uD83C\uDDFA\uD83C\uDDF8",},//regional indicator symbol letter u regional indicator symbol letter s
            {"emoji_u1f1e6_1f1f8", "\uD83C\uDDE6\uD83C\uDDF8",},//regional indicator symbol letter a regional indicator symbol letter s
            {"emoji_u1f1fb_1f1ee", "\uD83C\uDDFB\uD83C\uDDEE",},//regional indicator symbol letter v regional indicator symbol letter i
            {"emoji_u1f1f2_1f1f3", "\uD83C\uDDF2\uD83C\uDDF3",},//regional indicator symbol letter m regional indicator symbol letter n
            {"emoji_u1f1f2_1f1f8", "\uD83C\uDDF2\uD83C\uDDF8",},//regional indicator symbol letter m regional indicator symbol letter s
            {"emoji_u1f1e7_1f1e9", "\uD83C\uDDE7\uD83C\uDDE9",},//regional indicator symbol letter b regional indicator symbol letter d
            {"emoji_u1f1f5_1f1ea", "\uD83C\uDDF5\uD83C\uDDEA",},//regional indicator symbol letter p regional indicator symbol letter e
            {"emoji_u1f1eb_1f1f2", "\uD83C\uDDEB\uD83C\uDDF2",},//regional indicator symbol letter f regional indicator symbol letter m
            {"emoji_u1f1f2_1f1f2", "\uD83C\uDDF2\uD83C\uDDF2",},//regional indicator symbol letter m regional indicator symbol letter m
            {"emoji_u1f1f2_1f1e9", "\uD83C\uDDF2\uD83C\uDDE9",},//regional indicator symbol letter m regional indicator symbol letter d
            {"emoji_u1f1f2_1f1e6", "\uD83C\uDDF2\uD83C\uDDE6",},//regional indicator symbol letter m regional indicator symbol letter a
            {"emoji_u1f1f2_1f1e8", "\uD83C\uDDF2\uD83C\uDDE8",},//regional indicator symbol letter m regional indicator symbol letter c
            {"emoji_u1f1f2_1f1ff", "\uD83C\uDDF2\uD83C\uDDFF",},//regional indicator symbol letter m regional indicator symbol letter z
            {"emoji_u1f1f2_1f1fd", "\uD83C\uDDF2\uD83C\uDDFD",},//regional indicator symbol letter m regional indicator symbol letter x
            {"emoji_u1f1f3_1f1e6", "\uD83C\uDDF3\uD83C\uDDE6",},//regional indicator symbol letter n regional indicator symbol letter a
            {"emoji_u1f1ff_1f1e6", "\uD83C\uDDFF\uD83C\uDDE6",},//regional indicator symbol letter z regional indicator symbol letter a
            {"emoji_u1f1e6_1f1f6", "\uD83C\uDDE6\uD83C\uDDF6",},//regional indicator symbol letter a regional indicator symbol letter q
            {"emoji_u1f1ec_1f1f8", "\uD83C\uDDEC\uD83C\uDDF8",},//regional indicator symbol letter g regional indicator symbol letter s
            {"emoji_u1f1f8_1f1f8", "\uD83C\uDDF8\uD83C\uDDF8",},//regional indicator symbol letter s regional indicator symbol letter s
            {"emoji_u1f1f3_1f1f7", "\uD83C\uDDF3\uD83C\uDDF7",},//regional indicator symbol letter n regional indicator symbol letter r
            {"emoji_u1f1f3_1f1ee", "\uD83C\uDDF3\uD83C\uDDEE",},//regional indicator symbol letter n regional indicator symbol letter i
            {"emoji_u1f1f3_1f1f5", "\uD83C\uDDF3\uD83C\uDDF5",},//regional indicator symbol letter n regional indicator symbol letter p
            {"emoji_u1f1f3_1f1ea", "\uD83C\uDDF3\uD83C\uDDEA",},//regional indicator symbol letter n regional indicator symbol letter e
            {"emoji_u1f1f3_1f1ec", "\uD83C\uDDF3\uD83C\uDDEC",},//regional indicator symbol letter n regional indicator symbol letter g
            {"emoji_u1f1f3_1f1fa", "\uD83C\uDDF3\uD83C\uDDFA",},//regional indicator symbol letter n regional indicator symbol letter u
            {"emoji_u1f1f3_1f1f4", "\uD83C\uDDF3\uD83C\uDDF4",},//regional indicator symbol letter n regional indicator symbol letter o
            {"emoji_u1f1f3_1f1eb", "\uD83C\uDDF3\uD83C\uDDEB",},//regional indicator symbol letter n regional indicator symbol letter f
            {"emoji_u1f1ea_1f1fa", "\uD83C\uDDEA\uD83C\uDDFA",},//regional indicator symbol letter e regional indicator symbol letter u
            {"emoji_u1f1f5_1f1fc", "\uD83C\uDDF5\uD83C\uDDFC",},//regional indicator symbol letter p regional indicator symbol letter w
            {"emoji_u1f1f5_1f1f3", "\uD83C\uDDF5\uD83C\uDDF3",},//regional indicator symbol letter p regional indicator symbol letter n
            {"emoji_u1f1f5_1f1f9", "\uD83C\uDDF5\uD83C\uDDF9",},//regional indicator symbol letter p regional indicator symbol letter t
            {"emoji_u1f1ef_1f1f5", "\uD83C\uDDEF\uD83C\uDDF5",},//regional indicator symbol letter j regional indicator symbol letter p
            {"emoji_u1f1f8_1f1ea", "\uD83C\uDDF8\uD83C\uDDEA",},//regional indicator symbol letter s regional indicator symbol letter e
            {"emoji_u1f1e8_1f1ed", "\uD83C\uDDE8\uD83C\uDDED",},//regional indicator symbol letter c regional indicator symbol letter h
            {"emoji_u1f1f8_1f1fb", "\uD83C\uDDF8\uD83C\uDDFB",},//regional indicator symbol letter s regional indicator symbol letter v
            {"emoji_u1f1fc_1f1f8", "\uD83C\uDDFC\uD83C\uDDF8",},//regional indicator symbol letter w regional indicator symbol letter s
            {"emoji_u1f1f7_1f1f8", "\uD83C\uDDF7\uD83C\uDDF8",},//regional indicator symbol letter r regional indicator symbol letter s
            {"emoji_u1f1f8_1f1f1", "\uD83C\uDDF8\uD83C\uDDF1",},//regional indicator symbol letter s regional indicator symbol letter l
            {"emoji_u1f1f8_1f1f3", "\uD83C\uDDF8\uD83C\uDDF3",},//regional indicator symbol letter s regional indicator symbol letter n
            {"emoji_u1f1e8_1f1fe", "\uD83C\uDDE8\uD83C\uDDFE",},//regional indicator symbol letter c regional indicator symbol letter y
            {"emoji_u1f1f8_1f1e8", "\uD83C\uDDF8\uD83C\uDDE8",},//regional indicator symbol letter s regional indicator symbol letter c
            {"emoji_u1f1f8_1f1e6", "\uD83C\uDDF8\uD83C\uDDE6",},//regional indicator symbol letter s regional indicator symbol letter a
            {"emoji_u1f1e7_1f1f1", "\uD83C\uDDE7\uD83C\uDDF1",},//regional indicator symbol letter b regional indicator symbol letter l
            {"emoji_u1f1e8_1f1fd", "\uD83C\uDDE8\uD83C\uDDFD",},//regional indicator symbol letter c regional indicator symbol letter x
            {"emoji_u1f1f8_1f1f9", "\uD83C\uDDF8\uD83C\uDDF9",},//regional indicator symbol letter s regional indicator symbol letter t
            {"emoji_u1f1f8_1f1ed", "\uD83C\uDDF8\uD83C\uDDED",},//regional indicator symbol letter s regional indicator symbol letter h
            {"emoji_u1f1f0_1f1f3", "\uD83C\uDDF0\uD83C\uDDF3",},//regional indicator symbol letter k regional indicator symbol letter n
            {"emoji_u1f1f1_1f1e8", "\uD83C\uDDF1\uD83C\uDDE8",},//regional indicator symbol letter l regional indicator symbol letter c
            {"emoji_u1f1f8_1f1f2", "\uD83C\uDDF8\uD83C\uDDF2",},//regional indicator symbol letter s regional indicator symbol letter m
            {"emoji_u1f1f5_1f1f2", "\uD83C\uDDF5\uD83C\uDDF2",},//regional indicator symbol letter p regional indicator symbol letter m
            {"emoji_u1f1fb_1f1e8", "\uD83C\uDDFB\uD83C\uDDE8",},//regional indicator symbol letter v regional indicator symbol letter c
            {"emoji_u1f1f1_1f1f0", "\uD83C\uDDF1\uD83C\uDDF0",},//regional indicator symbol letter l regional indicator symbol letter k
            {"emoji_u1f1f8_1f1f0", "\uD83C\uDDF8\uD83C\uDDF0",},//regional indicator symbol letter s regional indicator symbol letter k
            {"emoji_u1f1f8_1f1ee", "\uD83C\uDDF8\uD83C\uDDEE",},//regional indicator symbol letter s regional indicator symbol letter i
            {"emoji_u1f1f8_1f1ff", "\uD83C\uDDF8\uD83C\uDDFF",},//regional indicator symbol letter s regional indicator symbol letter z
            {"emoji_u1f1f8_1f1e9", "\uD83C\uDDF8\uD83C\uDDE9",},//regional indicator symbol letter s regional indicator symbol letter d
            {"emoji_u1f1f8_1f1f7", "\uD83C\uDDF8\uD83C\uDDF7",},//regional indicator symbol letter s regional indicator symbol letter r
            {"emoji_u1f1f8_1f1e7", "\uD83C\uDDF8\uD83C\uDDE7",},//regional indicator symbol letter s regional indicator symbol letter b
            {"emoji_u1f1f8_1f1f4", "\uD83C\uDDF8\uD83C\uDDF4",},//regional indicator symbol letter s regional indicator symbol letter o
            {"emoji_u1f1f9_1f1ef", "\uD83C\uDDF9\uD83C\uDDEF",},//regional indicator symbol letter t regional indicator symbol letter j
            {"emoji_u1f1f9_1f1ed", "\uD83C\uDDF9\uD83C\uDDED",},//regional indicator symbol letter t regional indicator symbol letter h
            {"emoji_u1f1f9_1f1ff", "\uD83C\uDDF9\uD83C\uDDFF",},//regional indicator symbol letter t regional indicator symbol letter z
            {"emoji_u1f1f9_1f1f4", "\uD83C\uDDF9\uD83C\uDDF4",},//regional indicator symbol letter t regional indicator symbol letter o
            {"emoji_u1f1f9_1f1e8", "\uD83C\uDDF9\uD83C\uDDE8",},//regional indicator symbol letter t regional indicator symbol letter c
            {"emoji_u1f1f9_1f1f9", "\uD83C\uDDF9\uD83C\uDDF9",},//regional indicator symbol letter t regional indicator symbol letter t
            {"emoji_u1f1f9_1f1f3", "\uD83C\uDDF9\uD83C\uDDF3",},//regional indicator symbol letter t regional indicator symbol letter n
            {"emoji_u1f1f9_1f1fb", "\uD83C\uDDF9\uD83C\uDDFB",},//regional indicator symbol letter t regional indicator symbol letter v
            {"emoji_u1f1f9_1f1f7", "\uD83C\uDDF9\uD83C\uDDF7",},//regional indicator symbol letter t regional indicator symbol letter r
            {"emoji_u1f1f9_1f1f2", "\uD83C\uDDF9\uD83C\uDDF2",},//regional indicator symbol letter t regional indicator symbol letter m
            {"emoji_u1f1f9_1f1f0", "\uD83C\uDDF9\uD83C\uDDF0",},//regional indicator symbol letter t regional indicator symbol letter k
            {"emoji_u1f1fc_1f1eb", "\uD83C\uDDFC\uD83C\uDDEB",},//regional indicator symbol letter w regional indicator symbol letter f
            {"emoji_u1f1fb_1f1fa", "\uD83C\uDDFB\uD83C\uDDFA",},//regional indicator symbol letter v regional indicator symbol letter u
            {"emoji_u1f1ec_1f1f9", "\uD83C\uDDEC\uD83C\uDDF9",},//regional indicator symbol letter g regional indicator symbol letter t
            {"emoji_u1f1fb_1f1ea", "\uD83C\uDDFB\uD83C\uDDEA",},//regional indicator symbol letter v regional indicator symbol letter e
            {"emoji_u1f1e7_1f1f3", "\uD83C\uDDE7\uD83C\uDDF3",},//regional indicator symbol letter b regional indicator symbol letter n
            {"emoji_u1f1fa_1f1ec", "\uD83C\uDDFA\uD83C\uDDEC",},//regional indicator symbol letter u regional indicator symbol letter g
            {"emoji_u1f1fa_1f1e6", "\uD83C\uDDFA\uD83C\uDDE6",},//regional indicator symbol letter u regional indicator symbol letter a
            {"emoji_u1f1fa_1f1fe", "\uD83C\uDDFA\uD83C\uDDFE",},//regional indicator symbol letter u regional indicator symbol letter y
            {"emoji_u1f1fa_1f1ff", "\uD83C\uDDFA\uD83C\uDDFF",},//regional indicator symbol letter u regional indicator symbol letter z
            {"emoji_u1f1ec_1f1f7", "\uD83C\uDDEC\uD83C\uDDF7",},//regional indicator symbol letter g regional indicator symbol letter r
            {"emoji_u1f1ea_1f1f8", "\uD83C\uDDEA\uD83C\uDDF8",},//regional indicator symbol letter e regional indicator symbol letter s
            {"emoji_u1f1ea_1f1ed", "\uD83C\uDDEA\uD83C\uDDED",},//regional indicator symbol letter e regional indicator symbol letter h
            {"emoji_u1f1ed_1f1f0", "\uD83C\uDDED\uD83C\uDDF0",},//regional indicator symbol letter h regional indicator symbol letter k
            {"emoji_u1f1f8_1f1ec", "\uD83C\uDDF8\uD83C\uDDEC",},//regional indicator symbol letter s regional indicator symbol letter g
            {"emoji_u1f1f3_1f1e8", "\uD83C\uDDF3\uD83C\uDDE8",},//regional indicator symbol letter n regional indicator symbol letter c
            {"emoji_u1f1f3_1f1ff", "\uD83C\uDDF3\uD83C\uDDFF",},//regional indicator symbol letter n regional indicator symbol letter z
            {"emoji_u1f1ed_1f1fa", "\uD83C\uDDED\uD83C\uDDFA",},//regional indicator symbol letter h regional indicator symbol letter u
            {"emoji_u1f1f8_1f1fe", "\uD83C\uDDF8\uD83C\uDDFE",},//regional indicator symbol letter s regional indicator symbol letter y
            {"emoji_u1f1ef_1f1f2", "\uD83C\uDDEF\uD83C\uDDF2",},//regional indicator symbol letter j regional indicator symbol letter m
            {"emoji_u1f1e6_1f1f2", "\uD83C\uDDE6\uD83C\uDDF2",},//regional indicator symbol letter a regional indicator symbol letter m
            {"emoji_u1f1fe_1f1ea", "\uD83C\uDDFE\uD83C\uDDEA",},//regional indicator symbol letter y regional indicator symbol letter e
            {"emoji_u1f1ee_1f1f6", "\uD83C\uDDEE\uD83C\uDDF6",},//regional indicator symbol letter i regional indicator symbol letter q
            {"emoji_u1f1ee_1f1f7", "\uD83C\uDDEE\uD83C\uDDF7",},//regional indicator symbol letter i regional indicator symbol letter r
            {"emoji_u1f1ee_1f1f1", "\uD83C\uDDEE\uD83C\uDDF1",},//regional indicator symbol letter i regional indicator symbol letter l
            {"emoji_u1f1ee_1f1f9", "\uD83C\uDDEE\uD83C\uDDF9",},//regional indicator symbol letter i regional indicator symbol letter t
            {"emoji_u1f1ee_1f1f3", "\uD83C\uDDEE\uD83C\uDDF3",},//regional indicator symbol letter i regional indicator symbol letter n
            {"emoji_u1f1ee_1f1e9", "\uD83C\uDDEE\uD83C\uDDE9",},//regional indicator symbol letter i regional indicator symbol letter d
            {"emoji_u1f1ec_1f1e7", "\uD83C\uDDEC\uD83C\uDDE7",},//regional indicator symbol letter g regional indicator symbol letter b
            {"emoji_u1f1fb_1f1ec", "\uD83C\uDDFB\uD83C\uDDEC",},//regional indicator symbol letter v regional indicator symbol letter g
            {"emoji_u1f1ee_1f1f4", "\uD83C\uDDEE\uD83C\uDDF4",},//regional indicator symbol letter i regional indicator symbol letter o
            {"emoji_u1f1ef_1f1f4", "\uD83C\uDDEF\uD83C\uDDF4",},//regional indicator symbol letter j regional indicator symbol letter o
            {"emoji_u1f1fb_1f1f3", "\uD83C\uDDFB\uD83C\uDDF3",},//regional indicator symbol letter v regional indicator symbol letter n
            {"emoji_u1f1ff_1f1f2", "\uD83C\uDDFF\uD83C\uDDF2",},//regional indicator symbol letter z regional indicator symbol letter m
            {"emoji_u1f1ef_1f1ea", "\uD83C\uDDEF\uD83C\uDDEA",},//regional indicator symbol letter j regional indicator symbol letter e
            {"emoji_u1f1f9_1f1e9", "\uD83C\uDDF9\uD83C\uDDE9",},//regional indicator symbol letter t regional indicator symbol letter d
            {"emoji_u1f1ec_1f1ee", "\uD83C\uDDEC\uD83C\uDDEE",},//regional indicator symbol letter g regional indicator symbol letter i
            {"emoji_u1f1e8_1f1f1", "\uD83C\uDDE8\uD83C\uDDF1",},//regional indicator symbol letter c regional indicator symbol letter l
            {"emoji_u1f1e8_1f1eb", "\uD83C\uDDE8\uD83C\uDDEB",},//regional indicator symbol letter c regional indicator symbol letter f
            {"emoji_u1f1e8_1f1f3", "\uD83C\uDDE8\uD83C\uDDF3",},//regional indicator symbol letter c regional indicator symbol letter n
    };

    /**
     * Every element is a reference to one of the tables above. They are listed in the same order
     * as sNames and sIcons, so index i in all three arrays describes one category. A new category
     * needs an entry at the same index in each of the three arrays. This field has to stay below
     * the tables it lists. Java runs instance field initializers in textual order, so moving it
     * above them is rejected as an illegal forward reference. Writing this.sSmileys to get past
     * that check would store null, because that table would not be assigned yet. The outer array
     * holds references, not copies, so a change to a row table is seen both through the named
     * field and through this array.
     */
    private final String[][][] sEmojiDatas = {
            sSmileys,
            sAnimals,
            sFoods,
            sSports,
            sPlaces,
            sObjects,
            sSymbols,
            sFlags,
    };

    /**
     * Java runs the LocalEmojiData constructor first, then every field initializer above in
     * textual order, then this body. All eight tables and sEmojiDatas are therefore fully built by
     * the first setter call. While the superclass constructor is still running, these fields are
     * still null.
     */
    public Ios9EmojiArrayData() {
        // The array is passed by reference. Its field is final, but that only stops the field from
        // being reassigned. Its elements can still be written through the reference passed here.
        setsNames(sNames);
        // Each inner pair here has the same index as its name in sNames. As with the names, only
        // the reference is handed over.
        setsIcons(sIcons);
        // sEmojiDatas[i] is the row table for sNames[i] and sIcons[i]. For example, index 7 pairs
        // "Flags", the two hevdata_flags icons and sFlags. Removing or reordering an entry in only
        // one of the three arrays shifts every later category out of step with its name and icon.
        setsEmojiDatas(sEmojiDatas);
    }
}
