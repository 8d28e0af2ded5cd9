/*
 * Turns a textual Bible reference such as "1Kor 13,4" into a Chapter looked up in the database.
 * decodeSygle URL-decodes an encoded reference. parseChapter then pulls out the book code and
 * chapter number with a regex, maps a few alternative book codes, and puts a space after a leading
 * book number. It then queries chapterRepository, which a subclass must set before parseChapter is
 * called. When there is no match or the query fails, the result is null.
 */
package com.fensara.biblia.services;

import com.fensara.biblia.models.Chapter;

import app.biblia.db.ChapterDao;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BookReferenceParser {
    // Injects
    public ChapterDao chapterRepository;

    /**
     * Group 1 is a lazy run of characters other than quote, newline and space, followed by one
     * space. Group 2 is the digits after it, which must be followed by a comma, colon, hyphen or
     * space. Example: "1Kor 13,4" yields "1Kor" and "13". "1Kor 13" at the very end of the text
     * has no delimiter after the number and does not match.
     */
    private final String referenceRegex = "([^\"\\n ]*?) ([0-9]+)[,:\\- ]";

    /**
     * Splits a book code into its leading digits, which may be empty, and the rest. Example:
     * "1Kor" becomes "1" and "Kor".
     */
    private final String chapterRegex = "(\\d*)(.*)";

    public final Chapter parseChapter(final String decodedSygle) {
        final Pattern pattern = Pattern.compile(this.referenceRegex);
        final Matcher matcher = pattern.matcher(decodedSygle);
        // Only the first reference found in the text is used.
        if (matcher.find()) {
            final String bookHref = this.normalizeBookCode(matcher.group(1));
            final Pattern chapterPattern = Pattern.compile(this.chapterRegex);
            Matcher chapterMatcher = null;
            if (bookHref != null) {
                chapterMatcher = chapterPattern.matcher(bookHref);
            }

            String bookName = bookHref;
            if (chapterMatcher != null && chapterMatcher.find()) {
                final String bookNumberMatch = chapterMatcher.group(1);
                // The name is rebuilt only when there is a digit prefix, so "1Kor" becomes "1 Kor"
                // while "Mt" stays "Mt".
                if (bookNumberMatch != null && bookNumberMatch.length() != 0) {
                    bookName = bookNumberMatch + " " + chapterMatcher.group(2);
                }
            }

            final String chapterSygle = matcher.group(2);
            if (chapterSygle != null) {
                // The regex guarantees digits only, but a number too large for int makes parseInt
                // throw NumberFormatException.
                final int chapterNumber = Integer.parseInt(chapterSygle);

                try {
                    // A SQLException is printed and control falls through to return null, the same
                    // result as an unmatched reference.
                    return this.getChapterRepository().findByBookShortTitle(bookName, chapterNumber);
                } catch (final SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Only the four listed codes are mapped. Any other code, including null, is returned
     * unchanged.
     */
    private String normalizeBookCode(final String code) {
        // Zamieniamy niektóre skróty ksiąg na bazowe
        String normalized = null;

        if (code != null) {
            switch (code) {
                case "Hab": {
                    normalized = "Ha";
                    break;
                }
                case "Jer": {
                    normalized = "Jr";
                    break;
                }
                case "Nah": {
                    normalized = "Na";
                    break;
                }
                case "Sof": {
                    normalized = "So";
                    break;
                }
            }
        }

        return normalized == null ? code : normalized;
    }

    public final String decodeSygle(final String encodedSygle) {
        try {
            // Percent escapes are decoded and "+" becomes a space. UTF-8 is a charset every Java
            // runtime must support, so the catch branch is not expected to run.
            return URLDecoder.decode(encodedSygle, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw BookReferenceParser.<RuntimeException>sneakyThrow(e);
        }
    }

    public final ChapterDao getChapterRepository() {
        return this.chapterRepository;
    }

    // Rzuca wyjątek dalej bez deklarowania go w sygnaturze
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Because of type erasure the cast is not checked, so the checked exception escapes
        // without being declared. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" and satisfy the compiler.
        throw (T) thrown;
    }
}
