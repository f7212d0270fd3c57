/*
 * Declares integer error codes as compile-time constants, with no logic, shared state or call
 * order. Every name ending in digits holds exactly that number, so ERROR_CODE_29345 is 29345, and
 * six word-named entries hold 0 through 5. All values fall between 0 and 29999, and no two are
 * equal. Because each is a const val on an object, the literal is copied into every caller when
 * that caller compiles, so a changed value reaches only code rebuilt against this object.
 */
package app.stats

/**
 * Kotlin emits each const val in an object as a static final field, so Java code reads these as
 * ErrorCodes.ERROR_CODE_28120 without touching the object instance.
 */
object ErrorCodes {
    /**
     * Each blank-line block takes one code from each of several runs, read down the same slot
     * across blocks. The early blocks hold five codes and the later ones six. Here 28120, 28443,
     * 29214, 29345 and 29721 each continue a different run, so declaration order is not numeric
     * order, and a new value must be searched for by number before it is known to be unused.
     */
    const val ERROR_CODE_28120 = 28120
    /**
     * 28443 continues 28442 from the last block, so 28410 through 28450 are all present, spread
     * over the first and second slots.
     */
    const val ERROR_CODE_28443 = 28443
    const val ERROR_CODE_29214 = 29214
    /**
     * 29345 through 29348 finish the run 29300 to 29348, whose earlier values sit in the third
     * slot and then the fourth slot further down. A run that reaches the last block wraps to the
     * top of the object, as 29344 in the last block continues here.
     */
    const val ERROR_CODE_29345 = 29345
    const val ERROR_CODE_29721 = 29721

    const val ERROR_CODE_28121 = 28121
    const val ERROR_CODE_28444 = 28444
    const val ERROR_CODE_29215 = 29215
    const val ERROR_CODE_29346 = 29346
    const val ERROR_CODE_29722 = 29722

    const val ERROR_CODE_28122 = 28122
    const val ERROR_CODE_28445 = 28445
    const val ERROR_CODE_29216 = 29216
    const val ERROR_CODE_29347 = 29347
    const val ERROR_CODE_29723 = 29723

    const val ERROR_CODE_28123 = 28123
    const val ERROR_CODE_28446 = 28446
    const val ERROR_CODE_29217 = 29217
    const val ERROR_CODE_29348 = 29348
    /**
     * The last slot jumps from 29723 to 29730, and no constant in the object holds 29724 through
     * 29729.
     */
    const val ERROR_CODE_29730 = 29730

    const val ERROR_CODE_28124 = 28124
    const val ERROR_CODE_28447 = 28447
    /**
     * 29220 stands alone between the runs 29210 to 29217 and 29250 to 29251, and nothing in this
     * object defines the numbers in those gaps.
     */
    const val ERROR_CODE_29220 = 29220
    const val ERROR_CODE_29400 = 29400
    const val ERROR_CODE_29731 = 29731

    const val ERROR_CODE_28125 = 28125
    const val ERROR_CODE_28448 = 28448
    const val ERROR_CODE_29250 = 29250
    const val ERROR_CODE_29501 = 29501
    const val ERROR_CODE_29732 = 29732

    const val ERROR_CODE_28126 = 28126
    const val ERROR_CODE_28449 = 28449
    const val ERROR_CODE_29251 = 29251
    const val ERROR_CODE_29502 = 29502
    const val ERROR_CODE_29733 = 29733

    const val ERROR_CODE_28127 = 28127
    const val ERROR_CODE_28450 = 28450
    const val ERROR_CODE_29300 = 29300
    const val ERROR_CODE_29503 = 29503
    const val ERROR_CODE_29734 = 29734

    const val ERROR_CODE_28128 = 28128
    /**
     * The second slot leaves the 284xx run here and goes 28501, then 28510 to 28512, then 29000
     * onward.
     */
    const val ERROR_CODE_28501 = 28501
    const val ERROR_CODE_29301 = 29301
    const val ERROR_CODE_29504 = 29504
    const val ERROR_CODE_29735 = 29735

    const val ERROR_CODE_28129 = 28129
    const val ERROR_CODE_28510 = 28510
    const val ERROR_CODE_29302 = 29302
    /**
     * 29600 begins an unbroken run to 29615 in the fourth slot, after which that slot continues
     * with 29700.
     */
    const val ERROR_CODE_29600 = 29600
    const val ERROR_CODE_29736 = 29736

    const val ERROR_CODE_28130 = 28130
    const val ERROR_CODE_28511 = 28511
    const val ERROR_CODE_29303 = 29303
    const val ERROR_CODE_29601 = 29601
    const val ERROR_CODE_29737 = 29737

    const val ERROR_CODE_28131 = 28131
    const val ERROR_CODE_28512 = 28512
    const val ERROR_CODE_29304 = 29304
    const val ERROR_CODE_29602 = 29602
    const val ERROR_CODE_29738 = 29738

    const val ERROR_CODE_28132 = 28132
    const val ERROR_CODE_29000 = 29000
    const val ERROR_CODE_29305 = 29305
    const val ERROR_CODE_29603 = 29603
    const val ERROR_CODE_29739 = 29739

    const val ERROR_CODE_28133 = 28133
    const val ERROR_CODE_29001 = 29001
    const val ERROR_CODE_29306 = 29306
    const val ERROR_CODE_29604 = 29604
    const val ERROR_CODE_29740 = 29740

    const val ERROR_CODE_28134 = 28134
    const val ERROR_CODE_29002 = 29002
    const val ERROR_CODE_29307 = 29307
    const val ERROR_CODE_29605 = 29605
    const val ERROR_CODE_29741 = 29741

    const val ERROR_CODE_28135 = 28135
    const val ERROR_CODE_29003 = 29003
    const val ERROR_CODE_29308 = 29308
    const val ERROR_CODE_29606 = 29606
    const val ERROR_CODE_29750 = 29750

    const val ERROR_CODE_28136 = 28136
    const val ERROR_CODE_29004 = 29004
    const val ERROR_CODE_29309 = 29309
    const val ERROR_CODE_29607 = 29607
    const val ERROR_CODE_29751 = 29751

    const val ERROR_CODE_28203 = 28203
    const val ERROR_CODE_29005 = 29005
    const val ERROR_CODE_29310 = 29310
    const val ERROR_CODE_29608 = 29608
    const val ERROR_CODE_29752 = 29752

    const val ERROR_CODE_28204 = 28204
    const val ERROR_CODE_29008 = 29008
    const val ERROR_CODE_29311 = 29311
    const val ERROR_CODE_29609 = 29609
    const val ERROR_CODE_29753 = 29753

    /**
     * The first slot switches here from the 281xx run to 28410. Values 28410 to 28416 stay in the
     * first slot, while 28417 onward move to the second slot of the six-code blocks.
     */
    const val ERROR_CODE_28410 = 28410
    const val ERROR_CODE_29009 = 29009
    const val ERROR_CODE_29312 = 29312
    const val ERROR_CODE_29610 = 29610
    const val ERROR_CODE_29760 = 29760

    const val ERROR_CODE_28411 = 28411
    const val ERROR_CODE_29010 = 29010
    const val ERROR_CODE_29313 = 29313
    const val ERROR_CODE_29611 = 29611
    const val ERROR_CODE_29761 = 29761

    const val ERROR_CODE_28412 = 28412
    const val ERROR_CODE_29011 = 29011
    const val ERROR_CODE_29314 = 29314
    const val ERROR_CODE_29612 = 29612
    const val ERROR_CODE_29762 = 29762

    const val ERROR_CODE_28413 = 28413
    const val ERROR_CODE_29012 = 29012
    const val ERROR_CODE_29315 = 29315
    const val ERROR_CODE_29613 = 29613
    const val ERROR_CODE_29763 = 29763

    const val ERROR_CODE_28414 = 28414
    const val ERROR_CODE_29013 = 29013
    const val ERROR_CODE_29316 = 29316
    const val ERROR_CODE_29614 = 29614
    const val ERROR_CODE_29764 = 29764

    const val ERROR_CODE_28415 = 28415
    const val ERROR_CODE_29014 = 29014
    const val ERROR_CODE_29317 = 29317
    const val ERROR_CODE_29615 = 29615
    const val ERROR_CODE_29765 = 29765

    const val ERROR_CODE_28416 = 28416
    const val ERROR_CODE_29015 = 29015
    const val ERROR_CODE_29318 = 29318
    const val ERROR_CODE_29700 = 29700
    const val ERROR_CODE_29766 = 29766

    /**
     * From this block on, each block holds six codes. 27000 is the smallest value in the object
     * apart from the word-named 0 to 5.
     */
    const val ERROR_CODE_27000 = 27000
    const val ERROR_CODE_28417 = 28417
    const val ERROR_CODE_29016 = 29016
    const val ERROR_CODE_29319 = 29319
    const val ERROR_CODE_29701 = 29701
    const val ERROR_CODE_29767 = 29767

    const val ERROR_CODE_28000 = 28000
    const val ERROR_CODE_28418 = 28418
    const val ERROR_CODE_29017 = 29017
    const val ERROR_CODE_29320 = 29320
    const val ERROR_CODE_29702 = 29702
    const val ERROR_CODE_29768 = 29768

    const val ERROR_CODE_28001 = 28001
    const val ERROR_CODE_28419 = 28419
    const val ERROR_CODE_29018 = 29018
    const val ERROR_CODE_29321 = 29321
    const val ERROR_CODE_29703 = 29703
    const val ERROR_CODE_29769 = 29769

    const val ERROR_CODE_28002 = 28002
    const val ERROR_CODE_28420 = 28420
    const val ERROR_CODE_29019 = 29019
    const val ERROR_CODE_29322 = 29322
    const val ERROR_CODE_29704 = 29704
    const val ERROR_CODE_29770 = 29770

    const val ERROR_CODE_28003 = 28003
    const val ERROR_CODE_28421 = 28421
    const val ERROR_CODE_29030 = 29030
    const val ERROR_CODE_29323 = 29323
    const val ERROR_CODE_29705 = 29705
    const val ERROR_CODE_29771 = 29771

    const val ERROR_CODE_28004 = 28004
    const val ERROR_CODE_28422 = 28422
    const val ERROR_CODE_29031 = 29031
    const val ERROR_CODE_29324 = 29324
    const val ERROR_CODE_29706 = 29706
    const val ERROR_CODE_29772 = 29772

    /**
     * 28008 follows 28004 directly, so 28005 to 28007 have no constant here.
     */
    const val ERROR_CODE_28008 = 28008
    const val ERROR_CODE_28423 = 28423
    const val ERROR_CODE_29032 = 29032
    const val ERROR_CODE_29325 = 29325
    const val ERROR_CODE_29707 = 29707
    /**
     * 29800 to 29802, then 29900, begin the sixth slot's run, which continues 29910 to 29924 and
     * ends at 29999 in the last block.
     */
    const val ERROR_CODE_29800 = 29800

    /**
     * 28101 to 28119 fill the first slot from here to the end. They join the 28120 to 28136 run at
     * the top, so 28101 through 28136 are all present.
     */
    const val ERROR_CODE_28101 = 28101
    const val ERROR_CODE_28424 = 28424
    const val ERROR_CODE_29040 = 29040
    const val ERROR_CODE_29326 = 29326
    const val ERROR_CODE_29708 = 29708
    const val ERROR_CODE_29801 = 29801

    const val ERROR_CODE_28102 = 28102
    const val ERROR_CODE_28425 = 28425
    const val ERROR_CODE_29041 = 29041
    const val ERROR_CODE_29327 = 29327
    const val ERROR_CODE_29709 = 29709
    const val ERROR_CODE_29802 = 29802

    const val ERROR_CODE_28103 = 28103
    const val ERROR_CODE_28426 = 28426
    const val ERROR_CODE_29042 = 29042
    const val ERROR_CODE_29328 = 29328
    const val ERROR_CODE_29710 = 29710
    const val ERROR_CODE_29900 = 29900

    const val ERROR_CODE_28104 = 28104
    const val ERROR_CODE_28427 = 28427
    const val ERROR_CODE_29043 = 29043
    const val ERROR_CODE_29329 = 29329
    const val ERROR_CODE_29711 = 29711
    const val ERROR_CODE_29910 = 29910

    const val ERROR_CODE_28105 = 28105
    const val ERROR_CODE_28428 = 28428
    const val ERROR_CODE_29044 = 29044
    const val ERROR_CODE_29330 = 29330
    /**
     * ERROR_CODE_ZERO through ERROR_CODE_FIVE, one per block over six blocks, are the only names
     * that do not end in their value. They hold 0 to 5 and sit in the slot that 297xx codes fill
     * elsewhere. The 297xx run stays unbroken around them, with 29711 before and 29712 after.
     */
    const val ERROR_CODE_ZERO = 0
    const val ERROR_CODE_29911 = 29911

    const val ERROR_CODE_28106 = 28106
    const val ERROR_CODE_28429 = 28429
    const val ERROR_CODE_29045 = 29045
    const val ERROR_CODE_29331 = 29331
    const val ERROR_CODE_ONE = 1
    const val ERROR_CODE_29912 = 29912

    const val ERROR_CODE_28107 = 28107
    const val ERROR_CODE_28430 = 28430
    const val ERROR_CODE_29046 = 29046
    const val ERROR_CODE_29332 = 29332
    const val ERROR_CODE_TWO = 2
    const val ERROR_CODE_29913 = 29913

    const val ERROR_CODE_28108 = 28108
    const val ERROR_CODE_28431 = 28431
    /**
     * The third slot goes from 29046 to 29101 here and, after 29103, on to 29201, so none of 29047
     * to 29100 or 29104 to 29200 has a constant.
     */
    const val ERROR_CODE_29101 = 29101
    const val ERROR_CODE_29333 = 29333
    const val ERROR_CODE_THREE = 3
    const val ERROR_CODE_29914 = 29914

    const val ERROR_CODE_28109 = 28109
    const val ERROR_CODE_28432 = 28432
    const val ERROR_CODE_29102 = 29102
    const val ERROR_CODE_29334 = 29334
    const val ERROR_CODE_FOUR = 4
    const val ERROR_CODE_29915 = 29915

    const val ERROR_CODE_28110 = 28110
    const val ERROR_CODE_28433 = 28433
    const val ERROR_CODE_29103 = 29103
    const val ERROR_CODE_29335 = 29335
    const val ERROR_CODE_FIVE = 5
    const val ERROR_CODE_29916 = 29916

    const val ERROR_CODE_28111 = 28111
    const val ERROR_CODE_28434 = 28434
    const val ERROR_CODE_29201 = 29201
    const val ERROR_CODE_29336 = 29336
    const val ERROR_CODE_29712 = 29712
    const val ERROR_CODE_29917 = 29917

    const val ERROR_CODE_28112 = 28112
    const val ERROR_CODE_28435 = 28435
    const val ERROR_CODE_29202 = 29202
    const val ERROR_CODE_29337 = 29337
    const val ERROR_CODE_29713 = 29713
    const val ERROR_CODE_29918 = 29918

    const val ERROR_CODE_28113 = 28113
    const val ERROR_CODE_28436 = 28436
    const val ERROR_CODE_29203 = 29203
    const val ERROR_CODE_29338 = 29338
    const val ERROR_CODE_29714 = 29714
    const val ERROR_CODE_29919 = 29919

    const val ERROR_CODE_28114 = 28114
    const val ERROR_CODE_28437 = 28437
    const val ERROR_CODE_29204 = 29204
    const val ERROR_CODE_29339 = 29339
    const val ERROR_CODE_29715 = 29715
    const val ERROR_CODE_29920 = 29920

    const val ERROR_CODE_28115 = 28115
    const val ERROR_CODE_28438 = 28438
    const val ERROR_CODE_29205 = 29205
    const val ERROR_CODE_29340 = 29340
    const val ERROR_CODE_29716 = 29716
    const val ERROR_CODE_29921 = 29921

    const val ERROR_CODE_28116 = 28116
    const val ERROR_CODE_28439 = 28439
    /**
     * 29210 follows 29205 in the third slot, and its run continues past the last block to 29214 at
     * the top of the object.
     */
    const val ERROR_CODE_29210 = 29210
    const val ERROR_CODE_29341 = 29341
    const val ERROR_CODE_29717 = 29717
    const val ERROR_CODE_29922 = 29922

    const val ERROR_CODE_28117 = 28117
    const val ERROR_CODE_28440 = 28440
    const val ERROR_CODE_29211 = 29211
    const val ERROR_CODE_29342 = 29342
    const val ERROR_CODE_29718 = 29718
    const val ERROR_CODE_29923 = 29923

    const val ERROR_CODE_28118 = 28118
    const val ERROR_CODE_28441 = 28441
    const val ERROR_CODE_29212 = 29212
    const val ERROR_CODE_29343 = 29343
    const val ERROR_CODE_29719 = 29719
    const val ERROR_CODE_29924 = 29924

    const val ERROR_CODE_28119 = 28119
    const val ERROR_CODE_28442 = 28442
    const val ERROR_CODE_29213 = 29213
    const val ERROR_CODE_29344 = 29344
    const val ERROR_CODE_29720 = 29720
    /**
     * 29999 is the largest value in the object and the last one declared.
     */
    const val ERROR_CODE_29999 = 29999
}
