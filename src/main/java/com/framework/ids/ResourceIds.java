/*
 * Defines 900 named int constants inside a nested holder class, with no methods and no mutable
 * state. Callers read them as ResourceIds.ResourceTypeIds followed by a field name. Because each
 * is a static final int set from a literal, it is a compile-time constant that javac copies into
 * the calling class, so reading one never runs code here. The values form one unbroken run from
 * 0x7f0703d8 to 0x7f07075b, assigned in declaration order. The fields are declared in string order
 * of their names, not in numeric order of their suffixes.
 */
package com.framework.ids;

/**
 * Marked final, so nothing can extend it, and it has no fields of its own; it serves only as a
 * namespace around the static nested class. Since that nested class is static, its constants are
 * reached without any outer instance, for example ResourceIds.ResourceTypeIds.x1.
 */
public final class ResourceIds {
    // Prevent instantiation
    private ResourceIds() {}
    
    // Inner class for resource id category
    public static final class ResourceTypeIds {
        // Prevent instantiation
        private ResourceTypeIds() {}
        
         /**
          * First value of the run and its base. A field's value equals 0x7f0703d8 plus its
          * zero-based position in the declaration list, so x1 at position 0 gets 0x7f0703d8
          * itself. The extra space before the modifiers on this line is only whitespace and
          * changes nothing for the compiler.
          */
         public static final int  x1 = 0x7f0703d8;

        /**
         * Follows x1 directly because names are ordered as strings: x1, then x10, then x100
         * through x109, then x11, and so on. That puts x10 at position 1, giving 0x7f0703d8 + 1 =
         * 0x7f0703d9, while x2 sits far further down. A suffix read as a number therefore says
         * nothing reliable about where a field lies or what value it holds.
         */
        public static final int  x10 = 0x7f0703d9;

        /**
         * Position 2, so 0x7f0703d8 + 2 = 0x7f0703da. The literal is inlined at compile time into
         * each class that names x100. If this value is changed, classes compiled earlier keep the
         * old number until they are recompiled, so a partial rebuild can leave two classes
         * disagreeing on the value of x100.
         */
        public static final int  x100 = 0x7f0703da;

        public static final int  x101 = 0x7f0703db;

        public static final int  x102 = 0x7f0703dc;

        public static final int  x103 = 0x7f0703dd;

        public static final int  x104 = 0x7f0703de;

        public static final int  x105 = 0x7f0703df;

        public static final int  x106 = 0x7f0703e0;

        public static final int  x107 = 0x7f0703e1;

        public static final int  x108 = 0x7f0703e2;

        public static final int  x109 = 0x7f0703e3;

        /**
         * After x1 and x10 come the ten names x100 to x109, which is why x11 lands at position 12:
         * 0x7f0703d8 + 12 = 0x7f0703e4. Each two-digit name from x10 to x79 heads a block of
         * eleven names, itself plus its ten three-digit followers, here x110 to x119.
         */
        public static final int  x11 = 0x7f0703e4;

        public static final int  x110 = 0x7f0703e5;

        public static final int  x111 = 0x7f0703e6;

        public static final int  x112 = 0x7f0703e7;

        public static final int  x113 = 0x7f0703e8;

        public static final int  x114 = 0x7f0703e9;

        public static final int  x115 = 0x7f0703ea;

        public static final int  x116 = 0x7f0703eb;

        public static final int  x117 = 0x7f0703ec;

        public static final int  x118 = 0x7f0703ed;

        public static final int  x119 = 0x7f0703ee;

        /**
         * Position 23: x1 takes one slot and the x10 and x11 blocks take eleven slots each, so 1 +
         * 11 + 11 = 23 and the value is 0x7f0703d8 + 23 = 0x7f0703ef. The same counting gives the
         * position of any name in the x1 to x199 stretch of the list.
         */
        public static final int  x12 = 0x7f0703ef;

        public static final int  x120 = 0x7f0703f0;

        public static final int  x121 = 0x7f0703f1;

        public static final int  x122 = 0x7f0703f2;

        public static final int  x123 = 0x7f0703f3;

        public static final int  x124 = 0x7f0703f4;

        public static final int  x125 = 0x7f0703f5;

        public static final int  x126 = 0x7f0703f6;

        public static final int  x127 = 0x7f0703f7;

        public static final int  x128 = 0x7f0703f8;

        public static final int  x129 = 0x7f0703f9;

        public static final int  x13 = 0x7f0703fa;

        public static final int  x130 = 0x7f0703fb;

        public static final int  x131 = 0x7f0703fc;

        public static final int  x132 = 0x7f0703fd;

        public static final int  x133 = 0x7f0703fe;

        public static final int  x134 = 0x7f0703ff;

        /**
         * The literal rolls over from 0x7f0703ff on x134 to 0x7f070400 here. This is ordinary
         * carrying in hexadecimal, not a gap: the step is still exactly one, so range checks and
         * subtraction between fields keep working across the boundary. By the position rules, x13
         * sits at 1 + 11 × 3 = 34 and x135 at 34 + 1 + 5 = 40, and 0x7f0703d8 + 40 = 0x7f070400.
         */
        public static final int  x135 = 0x7f070400;

        public static final int  x136 = 0x7f070401;

        public static final int  x137 = 0x7f070402;

        public static final int  x138 = 0x7f070403;

        public static final int  x139 = 0x7f070404;

        public static final int  x14 = 0x7f070405;

        public static final int  x140 = 0x7f070406;

        public static final int  x141 = 0x7f070407;

        public static final int  x142 = 0x7f070408;

        public static final int  x143 = 0x7f070409;

        public static final int  x144 = 0x7f07040a;

        public static final int  x145 = 0x7f07040b;

        public static final int  x146 = 0x7f07040c;

        public static final int  x147 = 0x7f07040d;

        public static final int  x148 = 0x7f07040e;

        public static final int  x149 = 0x7f07040f;

        /**
         * Every value here is below Integer.MAX_VALUE, 0x7fffffff, so all are positive ints.
         * Comparing two of them with < or >, sorting them, or subtracting one from another gives
         * the same order as their declaration, with no sign flip to account for.
         */
        public static final int  x15 = 0x7f070410;

        public static final int  x150 = 0x7f070411;

        public static final int  x151 = 0x7f070412;

        public static final int  x152 = 0x7f070413;

        public static final int  x153 = 0x7f070414;

        public static final int  x154 = 0x7f070415;

        public static final int  x155 = 0x7f070416;

        public static final int  x156 = 0x7f070417;

        public static final int  x157 = 0x7f070418;

        public static final int  x158 = 0x7f070419;

        public static final int  x159 = 0x7f07041a;

        public static final int  x16 = 0x7f07041b;

        public static final int  x160 = 0x7f07041c;

        public static final int  x161 = 0x7f07041d;

        public static final int  x162 = 0x7f07041e;

        public static final int  x163 = 0x7f07041f;

        public static final int  x164 = 0x7f070420;

        public static final int  x165 = 0x7f070421;

        public static final int  x166 = 0x7f070422;

        public static final int  x167 = 0x7f070423;

        public static final int  x168 = 0x7f070424;

        public static final int  x169 = 0x7f070425;

        public static final int  x17 = 0x7f070426;

        public static final int  x170 = 0x7f070427;

        public static final int  x171 = 0x7f070428;

        public static final int  x172 = 0x7f070429;

        public static final int  x173 = 0x7f07042a;

        public static final int  x174 = 0x7f07042b;

        public static final int  x175 = 0x7f07042c;

        public static final int  x176 = 0x7f07042d;

        public static final int  x177 = 0x7f07042e;

        public static final int  x178 = 0x7f07042f;

        public static final int  x179 = 0x7f070430;

        /**
         * Each of these fields is a constant expression and no two share a value, so any of them
         * can serve as a case label in a switch on an int. Different fields from this class never
         * collide there, while naming the same field in two labels is a duplicate that javac
         * rejects.
         */
        public static final int  x18 = 0x7f070431;

        public static final int  x180 = 0x7f070432;

        public static final int  x181 = 0x7f070433;

        public static final int  x182 = 0x7f070434;

        public static final int  x183 = 0x7f070435;

        public static final int  x184 = 0x7f070436;

        public static final int  x185 = 0x7f070437;

        public static final int  x186 = 0x7f070438;

        public static final int  x187 = 0x7f070439;

        public static final int  x188 = 0x7f07043a;

        public static final int  x189 = 0x7f07043b;

        public static final int  x19 = 0x7f07043c;

        public static final int  x190 = 0x7f07043d;

        public static final int  x191 = 0x7f07043e;

        public static final int  x192 = 0x7f07043f;

        public static final int  x193 = 0x7f070440;

        public static final int  x194 = 0x7f070441;

        public static final int  x195 = 0x7f070442;

        public static final int  x196 = 0x7f070443;

        public static final int  x197 = 0x7f070444;

        public static final int  x198 = 0x7f070445;

        public static final int  x199 = 0x7f070446;

        /**
         * Position 111, the first name after the x1 family. That family is x1 plus ten blocks of
         * eleven, x10 to x19 each with its three-digit followers, so 1 + 10 × 11 = 111 slots. So
         * x2 = 0x7f0703d8 + 111 = 0x7f070447, and x2 − x1 = 111 even though the suffixes differ by
         * one.
         */
        public static final int  x2 = 0x7f070447;

        public static final int  x20 = 0x7f070448;

        /**
         * Follows x20 and precedes x201, the same layout as x100 under x10. Three-digit names run
         * only up to x800 in this table. That leaves the blocks x10 to x79 full at eleven names
         * each, gives x80 a block of two (x80 and x800), and leaves x81 to x99 standing alone.
         */
        public static final int  x200 = 0x7f070449;

        public static final int  x201 = 0x7f07044a;

        public static final int  x202 = 0x7f07044b;

        public static final int  x203 = 0x7f07044c;

        public static final int  x204 = 0x7f07044d;

        public static final int  x205 = 0x7f07044e;

        public static final int  x206 = 0x7f07044f;

        public static final int  x207 = 0x7f070450;

        public static final int  x208 = 0x7f070451;

        public static final int  x209 = 0x7f070452;

        public static final int  x21 = 0x7f070453;

        public static final int  x210 = 0x7f070454;

        public static final int  x211 = 0x7f070455;

        public static final int  x212 = 0x7f070456;

        public static final int  x213 = 0x7f070457;

        public static final int  x214 = 0x7f070458;

        public static final int  x215 = 0x7f070459;

        public static final int  x216 = 0x7f07045a;

        public static final int  x217 = 0x7f07045b;

        public static final int  x218 = 0x7f07045c;

        public static final int  x219 = 0x7f07045d;

        public static final int  x22 = 0x7f07045e;

        public static final int  x220 = 0x7f07045f;

        public static final int  x221 = 0x7f070460;

        public static final int  x222 = 0x7f070461;

        public static final int  x223 = 0x7f070462;

        public static final int  x224 = 0x7f070463;

        public static final int  x225 = 0x7f070464;

        public static final int  x226 = 0x7f070465;

        public static final int  x227 = 0x7f070466;

        public static final int  x228 = 0x7f070467;

        public static final int  x229 = 0x7f070468;

        public static final int  x23 = 0x7f070469;

        public static final int  x230 = 0x7f07046a;

        public static final int  x231 = 0x7f07046b;

        public static final int  x232 = 0x7f07046c;

        public static final int  x233 = 0x7f07046d;

        public static final int  x234 = 0x7f07046e;

        public static final int  x235 = 0x7f07046f;

        public static final int  x236 = 0x7f070470;

        public static final int  x237 = 0x7f070471;

        public static final int  x238 = 0x7f070472;

        public static final int  x239 = 0x7f070473;

        public static final int  x24 = 0x7f070474;

        public static final int  x240 = 0x7f070475;

        public static final int  x241 = 0x7f070476;

        public static final int  x242 = 0x7f070477;

        public static final int  x243 = 0x7f070478;

        public static final int  x244 = 0x7f070479;

        public static final int  x245 = 0x7f07047a;

        public static final int  x246 = 0x7f07047b;

        public static final int  x247 = 0x7f07047c;

        public static final int  x248 = 0x7f07047d;

        /**
         * Inserting a new name here while keeping both the string order and the unbroken run would
         * push every later value up by one. That silently changes numbers other classes may
         * already have inlined or stored. Appending 0x7f07075c after x_99 keeps existing values
         * but breaks the string order, so either choice has to be made knowingly.
         */
        public static final int  x249 = 0x7f07047e;

        public static final int  x25 = 0x7f07047f;

        public static final int  x250 = 0x7f070480;

        public static final int  x251 = 0x7f070481;

        public static final int  x252 = 0x7f070482;

        public static final int  x253 = 0x7f070483;

        public static final int  x254 = 0x7f070484;

        public static final int  x255 = 0x7f070485;

        public static final int  x256 = 0x7f070486;

        public static final int  x257 = 0x7f070487;

        public static final int  x258 = 0x7f070488;

        public static final int  x259 = 0x7f070489;

        public static final int  x26 = 0x7f07048a;

        public static final int  x260 = 0x7f07048b;

        public static final int  x261 = 0x7f07048c;

        public static final int  x262 = 0x7f07048d;

        public static final int  x263 = 0x7f07048e;

        public static final int  x264 = 0x7f07048f;

        public static final int  x265 = 0x7f070490;

        public static final int  x266 = 0x7f070491;

        public static final int  x267 = 0x7f070492;

        public static final int  x268 = 0x7f070493;

        public static final int  x269 = 0x7f070494;

        public static final int  x27 = 0x7f070495;

        public static final int  x270 = 0x7f070496;

        public static final int  x271 = 0x7f070497;

        public static final int  x272 = 0x7f070498;

        public static final int  x273 = 0x7f070499;

        public static final int  x274 = 0x7f07049a;

        public static final int  x275 = 0x7f07049b;

        public static final int  x276 = 0x7f07049c;

        public static final int  x277 = 0x7f07049d;

        public static final int  x278 = 0x7f07049e;

        public static final int  x279 = 0x7f07049f;

        public static final int  x28 = 0x7f0704a0;

        public static final int  x280 = 0x7f0704a1;

        public static final int  x281 = 0x7f0704a2;

        public static final int  x282 = 0x7f0704a3;

        public static final int  x283 = 0x7f0704a4;

        public static final int  x284 = 0x7f0704a5;

        public static final int  x285 = 0x7f0704a6;

        public static final int  x286 = 0x7f0704a7;

        public static final int  x287 = 0x7f0704a8;

        public static final int  x288 = 0x7f0704a9;

        public static final int  x289 = 0x7f0704aa;

        public static final int  x29 = 0x7f0704ab;

        public static final int  x290 = 0x7f0704ac;

        public static final int  x291 = 0x7f0704ad;

        public static final int  x292 = 0x7f0704ae;

        public static final int  x293 = 0x7f0704af;

        public static final int  x294 = 0x7f0704b0;

        public static final int  x295 = 0x7f0704b1;

        public static final int  x296 = 0x7f0704b2;

        public static final int  x297 = 0x7f0704b3;

        public static final int  x298 = 0x7f0704b4;

        public static final int  x299 = 0x7f0704b5;

        /**
         * Position 222, two full families of 111 past the start, so 0x7f0703d8 + 222 = 0x7f0704b6.
         * For a single-digit name xn with n from 1 to 8 the position is 111 × (n − 1). This holds
         * because the families of x1 through x7 each contain exactly 111 names.
         */
        public static final int  x3 = 0x7f0704b6;

        public static final int  x30 = 0x7f0704b7;

        public static final int  x300 = 0x7f0704b8;

        public static final int  x301 = 0x7f0704b9;

        public static final int  x302 = 0x7f0704ba;

        public static final int  x303 = 0x7f0704bb;

        public static final int  x304 = 0x7f0704bc;

        public static final int  x305 = 0x7f0704bd;

        public static final int  x306 = 0x7f0704be;

        public static final int  x307 = 0x7f0704bf;

        public static final int  x308 = 0x7f0704c0;

        public static final int  x309 = 0x7f0704c1;

        public static final int  x31 = 0x7f0704c2;

        public static final int  x310 = 0x7f0704c3;

        public static final int  x311 = 0x7f0704c4;

        public static final int  x312 = 0x7f0704c5;

        public static final int  x313 = 0x7f0704c6;

        public static final int  x314 = 0x7f0704c7;

        public static final int  x315 = 0x7f0704c8;

        public static final int  x316 = 0x7f0704c9;

        public static final int  x317 = 0x7f0704ca;

        public static final int  x318 = 0x7f0704cb;

        public static final int  x319 = 0x7f0704cc;

        public static final int  x32 = 0x7f0704cd;

        public static final int  x320 = 0x7f0704ce;

        public static final int  x321 = 0x7f0704cf;

        public static final int  x322 = 0x7f0704d0;

        public static final int  x323 = 0x7f0704d1;

        public static final int  x324 = 0x7f0704d2;

        public static final int  x325 = 0x7f0704d3;

        public static final int  x326 = 0x7f0704d4;

        public static final int  x327 = 0x7f0704d5;

        public static final int  x328 = 0x7f0704d6;

        public static final int  x329 = 0x7f0704d7;

        public static final int  x33 = 0x7f0704d8;

        public static final int  x330 = 0x7f0704d9;

        public static final int  x331 = 0x7f0704da;

        public static final int  x332 = 0x7f0704db;

        public static final int  x333 = 0x7f0704dc;

        public static final int  x334 = 0x7f0704dd;

        public static final int  x335 = 0x7f0704de;

        public static final int  x336 = 0x7f0704df;

        public static final int  x337 = 0x7f0704e0;

        public static final int  x338 = 0x7f0704e1;

        public static final int  x339 = 0x7f0704e2;

        /**
         * Subtracting the base turns any of these values into an index from 0 to 899 that keeps
         * declaration order. For x34, 0x7f0704e3 − 0x7f0703d8 = 0x10b = 267. That matches counting
         * by hand: x3 at 222, then the blocks x30 to x33 at eleven each, giving 222 + 1 + 44 =
         * 267.
         */
        public static final int  x34 = 0x7f0704e3;

        public static final int  x340 = 0x7f0704e4;

        public static final int  x341 = 0x7f0704e5;

        public static final int  x342 = 0x7f0704e6;

        public static final int  x343 = 0x7f0704e7;

        public static final int  x344 = 0x7f0704e8;

        public static final int  x345 = 0x7f0704e9;

        public static final int  x346 = 0x7f0704ea;

        public static final int  x347 = 0x7f0704eb;

        public static final int  x348 = 0x7f0704ec;

        public static final int  x349 = 0x7f0704ed;

        public static final int  x35 = 0x7f0704ee;

        public static final int  x350 = 0x7f0704ef;

        public static final int  x351 = 0x7f0704f0;

        public static final int  x352 = 0x7f0704f1;

        public static final int  x353 = 0x7f0704f2;

        public static final int  x354 = 0x7f0704f3;

        public static final int  x355 = 0x7f0704f4;

        public static final int  x356 = 0x7f0704f5;

        public static final int  x357 = 0x7f0704f6;

        public static final int  x358 = 0x7f0704f7;

        public static final int  x359 = 0x7f0704f8;

        public static final int  x36 = 0x7f0704f9;

        public static final int  x360 = 0x7f0704fa;

        public static final int  x361 = 0x7f0704fb;

        public static final int  x362 = 0x7f0704fc;

        public static final int  x363 = 0x7f0704fd;

        public static final int  x364 = 0x7f0704fe;

        public static final int  x365 = 0x7f0704ff;

        public static final int  x366 = 0x7f070500;

        public static final int  x367 = 0x7f070501;

        public static final int  x368 = 0x7f070502;

        public static final int  x369 = 0x7f070503;

        public static final int  x37 = 0x7f070504;

        public static final int  x370 = 0x7f070505;

        public static final int  x371 = 0x7f070506;

        public static final int  x372 = 0x7f070507;

        public static final int  x373 = 0x7f070508;

        public static final int  x374 = 0x7f070509;

        public static final int  x375 = 0x7f07050a;

        public static final int  x376 = 0x7f07050b;

        public static final int  x377 = 0x7f07050c;

        public static final int  x378 = 0x7f07050d;

        public static final int  x379 = 0x7f07050e;

        public static final int  x38 = 0x7f07050f;

        public static final int  x380 = 0x7f070510;

        public static final int  x381 = 0x7f070511;

        public static final int  x382 = 0x7f070512;

        public static final int  x383 = 0x7f070513;

        public static final int  x384 = 0x7f070514;

        public static final int  x385 = 0x7f070515;

        public static final int  x386 = 0x7f070516;

        public static final int  x387 = 0x7f070517;

        public static final int  x388 = 0x7f070518;

        public static final int  x389 = 0x7f070519;

        public static final int  x39 = 0x7f07051a;

        public static final int  x390 = 0x7f07051b;

        public static final int  x391 = 0x7f07051c;

        public static final int  x392 = 0x7f07051d;

        public static final int  x393 = 0x7f07051e;

        public static final int  x394 = 0x7f07051f;

        public static final int  x395 = 0x7f070520;

        public static final int  x396 = 0x7f070521;

        public static final int  x397 = 0x7f070522;

        public static final int  x398 = 0x7f070523;

        public static final int  x399 = 0x7f070524;

        /**
         * Position 333, giving 0x7f0703d8 + 333 = 0x7f070525. Reading any of these constants from
         * another class does not trigger initialization of ResourceTypeIds, since the compiler
         * substitutes the literal. Reflective access such as Field.getInt, by contrast, does load
         * and initialize the class.
         */
        public static final int  x4 = 0x7f070525;

        public static final int  x40 = 0x7f070526;

        public static final int  x400 = 0x7f070527;

        public static final int  x401 = 0x7f070528;

        public static final int  x402 = 0x7f070529;

        public static final int  x403 = 0x7f07052a;

        public static final int  x404 = 0x7f07052b;

        public static final int  x405 = 0x7f07052c;

        public static final int  x406 = 0x7f07052d;

        public static final int  x407 = 0x7f07052e;

        public static final int  x408 = 0x7f07052f;

        public static final int  x409 = 0x7f070530;

        /**
         * For a two-digit name built from leading digit n and second digit d, with n from 1 to 8,
         * the position is 111 × (n − 1) + 1 + 11 × d. For x41 that is 333 + 1 + 11 = 345, and
         * 0x7f0703d8 + 345 = 0x7f070531, matching the literal.
         */
        public static final int  x41 = 0x7f070531;

        public static final int  x410 = 0x7f070532;

        public static final int  x411 = 0x7f070533;

        public static final int  x412 = 0x7f070534;

        public static final int  x413 = 0x7f070535;

        public static final int  x414 = 0x7f070536;

        public static final int  x415 = 0x7f070537;

        public static final int  x416 = 0x7f070538;

        public static final int  x417 = 0x7f070539;

        public static final int  x418 = 0x7f07053a;

        public static final int  x419 = 0x7f07053b;

        public static final int  x42 = 0x7f07053c;

        public static final int  x420 = 0x7f07053d;

        public static final int  x421 = 0x7f07053e;

        public static final int  x422 = 0x7f07053f;

        public static final int  x423 = 0x7f070540;

        public static final int  x424 = 0x7f070541;

        public static final int  x425 = 0x7f070542;

        public static final int  x426 = 0x7f070543;

        public static final int  x427 = 0x7f070544;

        public static final int  x428 = 0x7f070545;

        public static final int  x429 = 0x7f070546;

        public static final int  x43 = 0x7f070547;

        public static final int  x430 = 0x7f070548;

        public static final int  x431 = 0x7f070549;

        public static final int  x432 = 0x7f07054a;

        /**
         * A three-digit name adds 1 + e to the position of its two-digit head, where e is its last
         * digit. x43 sits at 333 + 1 + 33 = 367, so x433 sits at 367 + 1 + 3 = 371. Then
         * 0x7f0703d8 + 371 = 0x7f07054b, matching the literal.
         */
        public static final int  x433 = 0x7f07054b;

        public static final int  x434 = 0x7f07054c;

        public static final int  x435 = 0x7f07054d;

        public static final int  x436 = 0x7f07054e;

        public static final int  x437 = 0x7f07054f;

        public static final int  x438 = 0x7f070550;

        public static final int  x439 = 0x7f070551;

        public static final int  x44 = 0x7f070552;

        public static final int  x440 = 0x7f070553;

        public static final int  x441 = 0x7f070554;

        public static final int  x442 = 0x7f070555;

        public static final int  x443 = 0x7f070556;

        public static final int  x444 = 0x7f070557;

        public static final int  x445 = 0x7f070558;

        public static final int  x446 = 0x7f070559;

        public static final int  x447 = 0x7f07055a;

        public static final int  x448 = 0x7f07055b;

        public static final int  x449 = 0x7f07055c;

        public static final int  x45 = 0x7f07055d;

        public static final int  x450 = 0x7f07055e;

        public static final int  x451 = 0x7f07055f;

        public static final int  x452 = 0x7f070560;

        public static final int  x453 = 0x7f070561;

        public static final int  x454 = 0x7f070562;

        public static final int  x455 = 0x7f070563;

        public static final int  x456 = 0x7f070564;

        public static final int  x457 = 0x7f070565;

        public static final int  x458 = 0x7f070566;

        public static final int  x459 = 0x7f070567;

        public static final int  x46 = 0x7f070568;

        public static final int  x460 = 0x7f070569;

        public static final int  x461 = 0x7f07056a;

        public static final int  x462 = 0x7f07056b;

        public static final int  x463 = 0x7f07056c;

        public static final int  x464 = 0x7f07056d;

        public static final int  x465 = 0x7f07056e;

        public static final int  x466 = 0x7f07056f;

        public static final int  x467 = 0x7f070570;

        public static final int  x468 = 0x7f070571;

        public static final int  x469 = 0x7f070572;

        public static final int  x47 = 0x7f070573;

        public static final int  x470 = 0x7f070574;

        public static final int  x471 = 0x7f070575;

        public static final int  x472 = 0x7f070576;

        public static final int  x473 = 0x7f070577;

        public static final int  x474 = 0x7f070578;

        public static final int  x475 = 0x7f070579;

        public static final int  x476 = 0x7f07057a;

        public static final int  x477 = 0x7f07057b;

        public static final int  x478 = 0x7f07057c;

        public static final int  x479 = 0x7f07057d;

        public static final int  x48 = 0x7f07057e;

        public static final int  x480 = 0x7f07057f;

        public static final int  x481 = 0x7f070580;

        public static final int  x482 = 0x7f070581;

        public static final int  x483 = 0x7f070582;

        public static final int  x484 = 0x7f070583;

        public static final int  x485 = 0x7f070584;

        public static final int  x486 = 0x7f070585;

        public static final int  x487 = 0x7f070586;

        public static final int  x488 = 0x7f070587;

        public static final int  x489 = 0x7f070588;

        public static final int  x49 = 0x7f070589;

        public static final int  x490 = 0x7f07058a;

        public static final int  x491 = 0x7f07058b;

        public static final int  x492 = 0x7f07058c;

        public static final int  x493 = 0x7f07058d;

        public static final int  x494 = 0x7f07058e;

        public static final int  x495 = 0x7f07058f;

        public static final int  x496 = 0x7f070590;

        public static final int  x497 = 0x7f070591;

        public static final int  x498 = 0x7f070592;

        public static final int  x499 = 0x7f070593;

        /**
         * Position 444: 0x7f0703d8 + 444 = 0x7f070594. An int v equals one of these 900 constants
         * exactly when 0x7f0703d8 <= v && v <= 0x7f07075b, because the run has no gaps and no
         * repeats. Its position is then v − 0x7f0703d8, from 0 to 899.
         */
        public static final int  x5 = 0x7f070594;

        public static final int  x50 = 0x7f070595;

        public static final int  x500 = 0x7f070596;

        public static final int  x501 = 0x7f070597;

        public static final int  x502 = 0x7f070598;

        public static final int  x503 = 0x7f070599;

        public static final int  x504 = 0x7f07059a;

        public static final int  x505 = 0x7f07059b;

        public static final int  x506 = 0x7f07059c;

        public static final int  x507 = 0x7f07059d;

        public static final int  x508 = 0x7f07059e;

        public static final int  x509 = 0x7f07059f;

        public static final int  x51 = 0x7f0705a0;

        public static final int  x510 = 0x7f0705a1;

        public static final int  x511 = 0x7f0705a2;

        public static final int  x512 = 0x7f0705a3;

        public static final int  x513 = 0x7f0705a4;

        public static final int  x514 = 0x7f0705a5;

        public static final int  x515 = 0x7f0705a6;

        public static final int  x516 = 0x7f0705a7;

        public static final int  x517 = 0x7f0705a8;

        public static final int  x518 = 0x7f0705a9;

        public static final int  x519 = 0x7f0705aa;

        public static final int  x52 = 0x7f0705ab;

        public static final int  x520 = 0x7f0705ac;

        public static final int  x521 = 0x7f0705ad;

        public static final int  x522 = 0x7f0705ae;

        public static final int  x523 = 0x7f0705af;

        public static final int  x524 = 0x7f0705b0;

        public static final int  x525 = 0x7f0705b1;

        public static final int  x526 = 0x7f0705b2;

        public static final int  x527 = 0x7f0705b3;

        public static final int  x528 = 0x7f0705b4;

        public static final int  x529 = 0x7f0705b5;

        public static final int  x53 = 0x7f0705b6;

        public static final int  x530 = 0x7f0705b7;

        public static final int  x531 = 0x7f0705b8;

        public static final int  x532 = 0x7f0705b9;

        public static final int  x533 = 0x7f0705ba;

        public static final int  x534 = 0x7f0705bb;

        public static final int  x535 = 0x7f0705bc;

        public static final int  x536 = 0x7f0705bd;

        public static final int  x537 = 0x7f0705be;

        public static final int  x538 = 0x7f0705bf;

        public static final int  x539 = 0x7f0705c0;

        public static final int  x54 = 0x7f0705c1;

        public static final int  x540 = 0x7f0705c2;

        public static final int  x541 = 0x7f0705c3;

        public static final int  x542 = 0x7f0705c4;

        public static final int  x543 = 0x7f0705c5;

        public static final int  x544 = 0x7f0705c6;

        public static final int  x545 = 0x7f0705c7;

        public static final int  x546 = 0x7f0705c8;

        public static final int  x547 = 0x7f0705c9;

        public static final int  x548 = 0x7f0705ca;

        public static final int  x549 = 0x7f0705cb;

        /**
         * Position 111 × 4 + 1 + 55 = 500, so 0x7f0703d8 + 500 = 0x7f0705cc. Nothing in this class
         * maps a value back to its name. Turning a number into a field name means inverting the
         * position rules, or scanning the fields in their declared order.
         */
        public static final int  x55 = 0x7f0705cc;

        public static final int  x550 = 0x7f0705cd;

        public static final int  x551 = 0x7f0705ce;

        public static final int  x552 = 0x7f0705cf;

        public static final int  x553 = 0x7f0705d0;

        public static final int  x554 = 0x7f0705d1;

        public static final int  x555 = 0x7f0705d2;

        public static final int  x556 = 0x7f0705d3;

        public static final int  x557 = 0x7f0705d4;

        public static final int  x558 = 0x7f0705d5;

        public static final int  x559 = 0x7f0705d6;

        public static final int  x56 = 0x7f0705d7;

        public static final int  x560 = 0x7f0705d8;

        public static final int  x561 = 0x7f0705d9;

        public static final int  x562 = 0x7f0705da;

        public static final int  x563 = 0x7f0705db;

        public static final int  x564 = 0x7f0705dc;

        public static final int  x565 = 0x7f0705dd;

        public static final int  x566 = 0x7f0705de;

        public static final int  x567 = 0x7f0705df;

        public static final int  x568 = 0x7f0705e0;

        public static final int  x569 = 0x7f0705e1;

        public static final int  x57 = 0x7f0705e2;

        public static final int  x570 = 0x7f0705e3;

        public static final int  x571 = 0x7f0705e4;

        public static final int  x572 = 0x7f0705e5;

        public static final int  x573 = 0x7f0705e6;

        public static final int  x574 = 0x7f0705e7;

        public static final int  x575 = 0x7f0705e8;

        public static final int  x576 = 0x7f0705e9;

        public static final int  x577 = 0x7f0705ea;

        public static final int  x578 = 0x7f0705eb;

        public static final int  x579 = 0x7f0705ec;

        public static final int  x58 = 0x7f0705ed;

        public static final int  x580 = 0x7f0705ee;

        public static final int  x581 = 0x7f0705ef;

        public static final int  x582 = 0x7f0705f0;

        public static final int  x583 = 0x7f0705f1;

        public static final int  x584 = 0x7f0705f2;

        public static final int  x585 = 0x7f0705f3;

        public static final int  x586 = 0x7f0705f4;

        public static final int  x587 = 0x7f0705f5;

        public static final int  x588 = 0x7f0705f6;

        public static final int  x589 = 0x7f0705f7;

        public static final int  x59 = 0x7f0705f8;

        public static final int  x590 = 0x7f0705f9;

        public static final int  x591 = 0x7f0705fa;

        public static final int  x592 = 0x7f0705fb;

        public static final int  x593 = 0x7f0705fc;

        public static final int  x594 = 0x7f0705fd;

        public static final int  x595 = 0x7f0705fe;

        public static final int  x596 = 0x7f0705ff;

        public static final int  x597 = 0x7f070600;

        public static final int  x598 = 0x7f070601;

        public static final int  x599 = 0x7f070602;

        /**
         * Position 555, so 0x7f0703d8 + 555 = 0x7f070603. Going from value to name relies on the
         * string order. The quotient 555 / 111 = 5 picks the sixth family. Later places within
         * that family step through x60, x600 to x609, x61, and so on.
         */
        public static final int  x6 = 0x7f070603;

        public static final int  x60 = 0x7f070604;

        public static final int  x600 = 0x7f070605;

        public static final int  x601 = 0x7f070606;

        public static final int  x602 = 0x7f070607;

        public static final int  x603 = 0x7f070608;

        public static final int  x604 = 0x7f070609;

        public static final int  x605 = 0x7f07060a;

        public static final int  x606 = 0x7f07060b;

        public static final int  x607 = 0x7f07060c;

        public static final int  x608 = 0x7f07060d;

        public static final int  x609 = 0x7f07060e;

        public static final int  x61 = 0x7f07060f;

        public static final int  x610 = 0x7f070610;

        public static final int  x611 = 0x7f070611;

        public static final int  x612 = 0x7f070612;

        public static final int  x613 = 0x7f070613;

        public static final int  x614 = 0x7f070614;

        public static final int  x615 = 0x7f070615;

        public static final int  x616 = 0x7f070616;

        public static final int  x617 = 0x7f070617;

        public static final int  x618 = 0x7f070618;

        public static final int  x619 = 0x7f070619;

        public static final int  x62 = 0x7f07061a;

        public static final int  x620 = 0x7f07061b;

        public static final int  x621 = 0x7f07061c;

        public static final int  x622 = 0x7f07061d;

        public static final int  x623 = 0x7f07061e;

        public static final int  x624 = 0x7f07061f;

        public static final int  x625 = 0x7f070620;

        public static final int  x626 = 0x7f070621;

        public static final int  x627 = 0x7f070622;

        public static final int  x628 = 0x7f070623;

        public static final int  x629 = 0x7f070624;

        public static final int  x63 = 0x7f070625;

        public static final int  x630 = 0x7f070626;

        public static final int  x631 = 0x7f070627;

        public static final int  x632 = 0x7f070628;

        public static final int  x633 = 0x7f070629;

        public static final int  x634 = 0x7f07062a;

        public static final int  x635 = 0x7f07062b;

        public static final int  x636 = 0x7f07062c;

        public static final int  x637 = 0x7f07062d;

        public static final int  x638 = 0x7f07062e;

        public static final int  x639 = 0x7f07062f;

        public static final int  x64 = 0x7f070630;

        public static final int  x640 = 0x7f070631;

        public static final int  x641 = 0x7f070632;

        public static final int  x642 = 0x7f070633;

        public static final int  x643 = 0x7f070634;

        public static final int  x644 = 0x7f070635;

        public static final int  x645 = 0x7f070636;

        public static final int  x646 = 0x7f070637;

        public static final int  x647 = 0x7f070638;

        public static final int  x648 = 0x7f070639;

        public static final int  x649 = 0x7f07063a;

        public static final int  x65 = 0x7f07063b;

        public static final int  x650 = 0x7f07063c;

        public static final int  x651 = 0x7f07063d;

        public static final int  x652 = 0x7f07063e;

        public static final int  x653 = 0x7f07063f;

        public static final int  x654 = 0x7f070640;

        public static final int  x655 = 0x7f070641;

        public static final int  x656 = 0x7f070642;

        public static final int  x657 = 0x7f070643;

        public static final int  x658 = 0x7f070644;

        public static final int  x659 = 0x7f070645;

        /**
         * By the two-digit rule, 555 + 1 + 66 = 622, and 0x7f0703d8 + 622 = 0x7f070646. Checking a
         * literal against its computed position this way is a quick test that a hand edit has not
         * broken the run.
         */
        public static final int  x66 = 0x7f070646;

        public static final int  x660 = 0x7f070647;

        public static final int  x661 = 0x7f070648;

        public static final int  x662 = 0x7f070649;

        public static final int  x663 = 0x7f07064a;

        public static final int  x664 = 0x7f07064b;

        public static final int  x665 = 0x7f07064c;

        public static final int  x666 = 0x7f07064d;

        public static final int  x667 = 0x7f07064e;

        public static final int  x668 = 0x7f07064f;

        public static final int  x669 = 0x7f070650;

        public static final int  x67 = 0x7f070651;

        public static final int  x670 = 0x7f070652;

        public static final int  x671 = 0x7f070653;

        public static final int  x672 = 0x7f070654;

        public static final int  x673 = 0x7f070655;

        public static final int  x674 = 0x7f070656;

        public static final int  x675 = 0x7f070657;

        public static final int  x676 = 0x7f070658;

        public static final int  x677 = 0x7f070659;

        public static final int  x678 = 0x7f07065a;

        public static final int  x679 = 0x7f07065b;

        public static final int  x68 = 0x7f07065c;

        public static final int  x680 = 0x7f07065d;

        public static final int  x681 = 0x7f07065e;

        public static final int  x682 = 0x7f07065f;

        public static final int  x683 = 0x7f070660;

        public static final int  x684 = 0x7f070661;

        public static final int  x685 = 0x7f070662;

        public static final int  x686 = 0x7f070663;

        public static final int  x687 = 0x7f070664;

        public static final int  x688 = 0x7f070665;

        public static final int  x689 = 0x7f070666;

        public static final int  x69 = 0x7f070667;

        public static final int  x690 = 0x7f070668;

        public static final int  x691 = 0x7f070669;

        public static final int  x692 = 0x7f07066a;

        public static final int  x693 = 0x7f07066b;

        public static final int  x694 = 0x7f07066c;

        public static final int  x695 = 0x7f07066d;

        public static final int  x696 = 0x7f07066e;

        public static final int  x697 = 0x7f07066f;

        public static final int  x698 = 0x7f070670;

        public static final int  x699 = 0x7f070671;

        /**
         * Position 666: 0x7f0703d8 + 666 = 0x7f070672. The x7 family is the last full one of 111
         * names. Its three-digit names end at x799, which lands at 0x7f0706e0 just before x8.
         */
        public static final int  x7 = 0x7f070672;

        public static final int  x70 = 0x7f070673;

        public static final int  x700 = 0x7f070674;

        public static final int  x701 = 0x7f070675;

        public static final int  x702 = 0x7f070676;

        public static final int  x703 = 0x7f070677;

        public static final int  x704 = 0x7f070678;

        public static final int  x705 = 0x7f070679;

        public static final int  x706 = 0x7f07067a;

        public static final int  x707 = 0x7f07067b;

        public static final int  x708 = 0x7f07067c;

        public static final int  x709 = 0x7f07067d;

        public static final int  x71 = 0x7f07067e;

        public static final int  x710 = 0x7f07067f;

        public static final int  x711 = 0x7f070680;

        public static final int  x712 = 0x7f070681;

        public static final int  x713 = 0x7f070682;

        public static final int  x714 = 0x7f070683;

        public static final int  x715 = 0x7f070684;

        public static final int  x716 = 0x7f070685;

        public static final int  x717 = 0x7f070686;

        public static final int  x718 = 0x7f070687;

        public static final int  x719 = 0x7f070688;

        public static final int  x72 = 0x7f070689;

        public static final int  x720 = 0x7f07068a;

        public static final int  x721 = 0x7f07068b;

        public static final int  x722 = 0x7f07068c;

        public static final int  x723 = 0x7f07068d;

        public static final int  x724 = 0x7f07068e;

        public static final int  x725 = 0x7f07068f;

        public static final int  x726 = 0x7f070690;

        public static final int  x727 = 0x7f070691;

        public static final int  x728 = 0x7f070692;

        public static final int  x729 = 0x7f070693;

        public static final int  x73 = 0x7f070694;

        public static final int  x730 = 0x7f070695;

        public static final int  x731 = 0x7f070696;

        public static final int  x732 = 0x7f070697;

        public static final int  x733 = 0x7f070698;

        public static final int  x734 = 0x7f070699;

        public static final int  x735 = 0x7f07069a;

        public static final int  x736 = 0x7f07069b;

        public static final int  x737 = 0x7f07069c;

        public static final int  x738 = 0x7f07069d;

        public static final int  x739 = 0x7f07069e;

        /**
         * Deleting a field without renumbering would leave a hole in the run, after which the
         * range test and the position rules would accept a value no field holds. Renumbering
         * instead changes every later value, with the same inlining hazard as an insertion.
         */
        public static final int  x74 = 0x7f07069f;

        public static final int  x740 = 0x7f0706a0;

        public static final int  x741 = 0x7f0706a1;

        public static final int  x742 = 0x7f0706a2;

        public static final int  x743 = 0x7f0706a3;

        public static final int  x744 = 0x7f0706a4;

        public static final int  x745 = 0x7f0706a5;

        public static final int  x746 = 0x7f0706a6;

        public static final int  x747 = 0x7f0706a7;

        public static final int  x748 = 0x7f0706a8;

        public static final int  x749 = 0x7f0706a9;

        public static final int  x75 = 0x7f0706aa;

        public static final int  x750 = 0x7f0706ab;

        public static final int  x751 = 0x7f0706ac;

        public static final int  x752 = 0x7f0706ad;

        public static final int  x753 = 0x7f0706ae;

        public static final int  x754 = 0x7f0706af;

        public static final int  x755 = 0x7f0706b0;

        public static final int  x756 = 0x7f0706b1;

        public static final int  x757 = 0x7f0706b2;

        public static final int  x758 = 0x7f0706b3;

        public static final int  x759 = 0x7f0706b4;

        public static final int  x76 = 0x7f0706b5;

        public static final int  x760 = 0x7f0706b6;

        public static final int  x761 = 0x7f0706b7;

        public static final int  x762 = 0x7f0706b8;

        public static final int  x763 = 0x7f0706b9;

        public static final int  x764 = 0x7f0706ba;

        public static final int  x765 = 0x7f0706bb;

        public static final int  x766 = 0x7f0706bc;

        public static final int  x767 = 0x7f0706bd;

        public static final int  x768 = 0x7f0706be;

        public static final int  x769 = 0x7f0706bf;

        public static final int  x77 = 0x7f0706c0;

        public static final int  x770 = 0x7f0706c1;

        public static final int  x771 = 0x7f0706c2;

        public static final int  x772 = 0x7f0706c3;

        public static final int  x773 = 0x7f0706c4;

        public static final int  x774 = 0x7f0706c5;

        public static final int  x775 = 0x7f0706c6;

        public static final int  x776 = 0x7f0706c7;

        public static final int  x777 = 0x7f0706c8;

        public static final int  x778 = 0x7f0706c9;

        public static final int  x779 = 0x7f0706ca;

        public static final int  x78 = 0x7f0706cb;

        public static final int  x780 = 0x7f0706cc;

        public static final int  x781 = 0x7f0706cd;

        public static final int  x782 = 0x7f0706ce;

        public static final int  x783 = 0x7f0706cf;

        public static final int  x784 = 0x7f0706d0;

        public static final int  x785 = 0x7f0706d1;

        public static final int  x786 = 0x7f0706d2;

        public static final int  x787 = 0x7f0706d3;

        public static final int  x788 = 0x7f0706d4;

        public static final int  x789 = 0x7f0706d5;

        public static final int  x79 = 0x7f0706d6;

        public static final int  x790 = 0x7f0706d7;

        public static final int  x791 = 0x7f0706d8;

        public static final int  x792 = 0x7f0706d9;

        public static final int  x793 = 0x7f0706da;

        public static final int  x794 = 0x7f0706db;

        public static final int  x795 = 0x7f0706dc;

        public static final int  x796 = 0x7f0706dd;

        public static final int  x797 = 0x7f0706de;

        public static final int  x798 = 0x7f0706df;

        public static final int  x799 = 0x7f0706e0;

        /**
         * Position 777, the last place the 111 × (n − 1) rule applies: 0x7f0703d8 + 777 =
         * 0x7f0706e1. Only x800 exists among three-digit names starting with 8. This family
         * therefore holds twelve names, x8, x80, x800 and x81 to x89, instead of 111.
         */
        public static final int  x8 = 0x7f0706e1;

        public static final int  x80 = 0x7f0706e2;

        /**
         * Largest suffix in the plain series but not its largest value. It sits at position 779,
         * 0x7f0703d8 + 779 = 0x7f0706e3, with x81 to x99 still to follow. Treating x800 as the top
         * of the range would miss twenty values.
         */
        public static final int  x800 = 0x7f0706e3;

        public static final int  x81 = 0x7f0706e4;

        public static final int  x82 = 0x7f0706e5;

        public static final int  x83 = 0x7f0706e6;

        public static final int  x84 = 0x7f0706e7;

        public static final int  x85 = 0x7f0706e8;

        public static final int  x86 = 0x7f0706e9;

        public static final int  x87 = 0x7f0706ea;

        public static final int  x88 = 0x7f0706eb;

        public static final int  x89 = 0x7f0706ec;

        /**
         * Position 789, which is 777 + 12 after the short x8 family: 0x7f0703d8 + 789 =
         * 0x7f0706ed. The x9 family has eleven names, x9 and x90 to x99, since no three-digit name
         * begins with 9.
         */
        public static final int  x9 = 0x7f0706ed;

        public static final int  x90 = 0x7f0706ee;

        public static final int  x91 = 0x7f0706ef;

        public static final int  x92 = 0x7f0706f0;

        public static final int  x93 = 0x7f0706f1;

        public static final int  x94 = 0x7f0706f2;

        public static final int  x95 = 0x7f0706f3;

        public static final int  x96 = 0x7f0706f4;

        public static final int  x97 = 0x7f0706f5;

        public static final int  x98 = 0x7f0706f6;

        /**
         * Last name of the plain series, at position 799: 0x7f0703d8 + 799 = 0x7f0706f7. The 800
         * names x1 to x800 therefore occupy 0x7f0703d8 through 0x7f0706f7. The next field
         * continues the same run without a gap.
         */
        public static final int  x99 = 0x7f0706f7;

        /**
         * Starts a second series whose names carry an underscore and run from x_1 to x_100,
         * continuing at position 800: 0x7f0703d8 + 800 = 0x7f0706f8. x_1 and x1 are separate
         * fields. A one-character slip between them changes the value by 800 and still compiles.
         */
        public static final int  x_1 = 0x7f0706f8;

        /**
         * Same string ordering as the plain series, so x_10 follows x_1 and takes 0x7f0706f9,
         * position 801. Within this series a name's place is counted from x_1 and then offset by
         * 800 for the table as a whole.
         */
        public static final int  x_10 = 0x7f0706f9;

        /**
         * Only three-digit name in the underscore series, placed third because x_100 sorts between
         * x_10 and x_11: value 0x7f0706fa, position 802. With it the x_1 family holds three names,
         * x_1, x_10 and x_100, while each family from x_2 to x_9 holds eleven.
         */
        public static final int  x_100 = 0x7f0706fa;

        /**
         * No x_110 exists, so x_11 stands alone. The names x_11 to x_19 take one slot each,
         * 0x7f0706fb through 0x7f070703.
         */
        public static final int  x_11 = 0x7f0706fb;

        public static final int  x_12 = 0x7f0706fc;

        public static final int  x_13 = 0x7f0706fd;

        public static final int  x_14 = 0x7f0706fe;

        public static final int  x_15 = 0x7f0706ff;

        public static final int  x_16 = 0x7f070700;

        public static final int  x_17 = 0x7f070701;

        public static final int  x_18 = 0x7f070702;

        public static final int  x_19 = 0x7f070703;

        /**
         * Position 812, made of 800 for the plain series, 3 for the x_1 family and 9 for x_11 to
         * x_19. That gives 0x7f0703d8 + 812 = 0x7f070704. From here each family x_2 to x_9 spans
         * eleven positions.
         */
        public static final int  x_2 = 0x7f070704;

        public static final int  x_20 = 0x7f070705;

        public static final int  x_21 = 0x7f070706;

        public static final int  x_22 = 0x7f070707;

        public static final int  x_23 = 0x7f070708;

        public static final int  x_24 = 0x7f070709;

        public static final int  x_25 = 0x7f07070a;

        public static final int  x_26 = 0x7f07070b;

        public static final int  x_27 = 0x7f07070c;

        public static final int  x_28 = 0x7f07070d;

        public static final int  x_29 = 0x7f07070e;

        /**
         * Position 823 = 812 + 11, value 0x7f0703d8 + 823 = 0x7f07070f. A single-digit name x_n,
         * with n from 2 to 9, sits at 812 + 11 × (n − 2).
         */
        public static final int  x_3 = 0x7f07070f;

        public static final int  x_30 = 0x7f070710;

        public static final int  x_31 = 0x7f070711;

        public static final int  x_32 = 0x7f070712;

        public static final int  x_33 = 0x7f070713;

        public static final int  x_34 = 0x7f070714;

        public static final int  x_35 = 0x7f070715;

        public static final int  x_36 = 0x7f070716;

        public static final int  x_37 = 0x7f070717;

        public static final int  x_38 = 0x7f070718;

        public static final int  x_39 = 0x7f070719;

        public static final int  x_4 = 0x7f07071a;

        public static final int  x_40 = 0x7f07071b;

        public static final int  x_41 = 0x7f07071c;

        public static final int  x_42 = 0x7f07071d;

        public static final int  x_43 = 0x7f07071e;

        public static final int  x_44 = 0x7f07071f;

        public static final int  x_45 = 0x7f070720;

        public static final int  x_46 = 0x7f070721;

        public static final int  x_47 = 0x7f070722;

        public static final int  x_48 = 0x7f070723;

        public static final int  x_49 = 0x7f070724;

        public static final int  x_5 = 0x7f070725;

        public static final int  x_50 = 0x7f070726;

        public static final int  x_51 = 0x7f070727;

        public static final int  x_52 = 0x7f070728;

        public static final int  x_53 = 0x7f070729;

        public static final int  x_54 = 0x7f07072a;

        public static final int  x_55 = 0x7f07072b;

        public static final int  x_56 = 0x7f07072c;

        /**
         * A two-digit underscore name with digits n and d sits at 812 + 11 × (n − 2) + 1 + d. For
         * x_57 that is 845 + 1 + 7 = 853, and 0x7f0703d8 + 853 = 0x7f07072d, matching the literal.
         */
        public static final int  x_57 = 0x7f07072d;

        public static final int  x_58 = 0x7f07072e;

        public static final int  x_59 = 0x7f07072f;

        public static final int  x_6 = 0x7f070730;

        public static final int  x_60 = 0x7f070731;

        public static final int  x_61 = 0x7f070732;

        public static final int  x_62 = 0x7f070733;

        public static final int  x_63 = 0x7f070734;

        public static final int  x_64 = 0x7f070735;

        public static final int  x_65 = 0x7f070736;

        public static final int  x_66 = 0x7f070737;

        public static final int  x_67 = 0x7f070738;

        public static final int  x_68 = 0x7f070739;

        public static final int  x_69 = 0x7f07073a;

        public static final int  x_7 = 0x7f07073b;

        public static final int  x_70 = 0x7f07073c;

        public static final int  x_71 = 0x7f07073d;

        public static final int  x_72 = 0x7f07073e;

        public static final int  x_73 = 0x7f07073f;

        public static final int  x_74 = 0x7f070740;

        public static final int  x_75 = 0x7f070741;

        public static final int  x_76 = 0x7f070742;

        public static final int  x_77 = 0x7f070743;

        public static final int  x_78 = 0x7f070744;

        public static final int  x_79 = 0x7f070745;

        public static final int  x_8 = 0x7f070746;

        public static final int  x_80 = 0x7f070747;

        public static final int  x_81 = 0x7f070748;

        public static final int  x_82 = 0x7f070749;

        public static final int  x_83 = 0x7f07074a;

        public static final int  x_84 = 0x7f07074b;

        public static final int  x_85 = 0x7f07074c;

        public static final int  x_86 = 0x7f07074d;

        public static final int  x_87 = 0x7f07074e;

        public static final int  x_88 = 0x7f07074f;

        public static final int  x_89 = 0x7f070750;

        /**
         * Position 889 by the single-digit rule: 812 + 11 × 7 = 889, and 0x7f0703d8 + 889 =
         * 0x7f070751. Its family is x_9 plus x_90 to x_99, the last eleven fields of the table.
         */
        public static final int  x_9 = 0x7f070751;

        public static final int  x_90 = 0x7f070752;

        public static final int  x_91 = 0x7f070753;

        public static final int  x_92 = 0x7f070754;

        public static final int  x_93 = 0x7f070755;

        public static final int  x_94 = 0x7f070756;

        public static final int  x_95 = 0x7f070757;

        public static final int  x_96 = 0x7f070758;

        public static final int  x_97 = 0x7f070759;

        public static final int  x_98 = 0x7f07075a;

        /**
         * Final field, at position 899 with value 0x7f07075b, the upper end of the whole run.
         * There are 900 fields, 800 plain and 100 with an underscore, matching 0x7f07075b −
         * 0x7f0703d8 + 1 = 0x384 = 900.
         */
        public static final int  x_99 = 0x7f07075b;
    }

}
