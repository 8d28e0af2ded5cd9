/*
 * The script of the readings pages (readings of the day and lectio divina). Each Bible reference
 * in bold, such as "Rdz 1, 1-5", becomes a link: a tap opens that chapter at its first verse through
 * the "bible" bridge, as bible.onLinkClickedListener(book, chapter, verse).
 */
(function () {
    var REFERENCE = /^\s*((?:\d\s*)?[^\s\d,:]+)\s+(\d+)\s*,\s*(\d+)/;

    function makeLink(element, reference) {
        element.style.textDecoration = 'underline';
        element.onclick = function () {
            bible.onLinkClickedListener(reference[1], parseInt(reference[2], 10), reference[3]);
        };
    }

    function linkReferences() {
        var bold = document.getElementsByTagName('b');
        for (var i = 0; i < bold.length; i++) {
            var reference = REFERENCE.exec(bold[i].textContent);
            if (reference) {
                makeLink(bold[i], reference);
            }
        }
    }

    document.addEventListener('DOMContentLoaded', linkReferences);
})();
