/*
 * Plain JUnit tests of the utility rules behind the forms and lists: the mobile, landline and ID
 * card checks; the letters-and-digits password rule; amounts written in Chinese capital numerals;
 * and the pinyin initial sort of brand names. Each test calls the static helpers or the comparator
 * directly, with no Android runtime involved.
 */
package com.evtanor.secondhandsinks.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtanor.secondhandsinks.sortlistview.CharacterParser;
import com.evtanor.secondhandsinks.sortlistview.PersonDto;
import com.evtanor.secondhandsinks.sortlistview.PinyinComparator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The input and display rules the forms, the bid screen and the brand lists rest on. */
public class InputRulesTest {

	@Test
	public void phoneAndIdCardChecksOfTheForms() {
		assertTrue(VerificationUtil.checkMobile("13800000001"));
		assertFalse(VerificationUtil.checkMobile("12800000001"));
		assertFalse(VerificationUtil.checkMobile("1380000000"));
		assertTrue(VerificationUtil.checkPhone("010-12345678"));
		assertFalse(VerificationUtil.checkPhone("12345"));
		// The accepted ID number ends in X. The second one differs only in its last character, and
		// the third has month 13, so both are refused.
		assertTrue(VerificationUtil.checkIdCard("11010519491231002X"));
		assertFalse(VerificationUtil.checkIdCard("110105194912310021"));
		assertFalse(VerificationUtil.checkIdCard("110105194913310025"));
	}

	@Test
	public void passwordMustMixLettersAndDigits() {
		assertTrue(PwdCheckUtil.isLetterDigit("abc123"));
		assertFalse(PwdCheckUtil.isLetterDigit("abcdef"));
		assertFalse(PwdCheckUtil.isLetterDigit("123456"));
		assertFalse(PwdCheckUtil.isLetterDigit("abc_123"));
	}

	@Test
	public void bidAmountInCapitalNumerals() {
		assertEquals("壹万零伍佰元伍角", NumberToCN.number2CNMontrayUnit(new BigDecimal("10500.5")));
		assertEquals("壹仟零贰拾元零伍分", NumberToCN.number2CNMontrayUnit(new BigDecimal("1020.05")));
		assertEquals("壹亿零壹元整", NumberToCN.number2CNMontrayUnit(new BigDecimal("100000001")));
		// Zero is written with its own rule, as 零元整.
		assertEquals("零元整", NumberToCN.number2CNMontrayUnit(BigDecimal.ZERO));
	}

	@Test
	public void brandListSortedByPinyinInitial() {
		List<PersonDto> brands = new ArrayList<PersonDto>();
		for (String name : new String[] {"徐工", "鑫源", "三一", "Volvo", "柳工", "卡特"}) {
			PersonDto dto = new PersonDto();
			dto.setName(name);
			// The first pinyin letter of each name, in upper case, becomes its sort letter, and
			// any first character outside A to Z becomes "#".
			String letter = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
			dto.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
			brands.add(dto);
		}
		Collections.sort(brands, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (PersonDto dto : brands) {
			order.append(dto.getSortLetters()).append(dto.getName()).append(' ');
		}
		// The comparator orders the entries by sort letter from A to Z and puts the "#" entry
		// last.
		assertEquals("K卡特 L柳工 S三一 VVolvo X徐工 #鑫源 ", order.toString());
	}
}
