/*
 * The script of a chapter page. Each verse is a span.verse (id "v" and the verse's label) after its
 * bold number. A tap on a verse selects it, or widens or narrows the selected range, and the
 * selection goes to the app through the "bible" bridge as onSelectionChanged(start, end, labels,
 * texts, annotations), with start and end counted from 0 (-1 when nothing is selected). The app
 * calls the functions below, with verses counted from 1 or named by their labels.
 */
(function () {
    // The page builder may add this script more than once; the page is set up once.
    if (window.chapterPageReady) {
        return;
    }
    window.chapterPageReady = true;

    var start = -1;
    var end = -1;

    function verses() {
        return document.querySelectorAll('span.verse');
    }

    function labelOf(verse) {
        return verse.id.substring(1);
    }

    function indexOfLabel(label) {
        var list = verses();
        for (var i = 0; i < list.length; i++) {
            if (labelOf(list[i]) === String(label)) {
                return i;
            }
        }
        return -1;
    }

    function report() {
        var list = verses();
        var labels = [];
        var texts = [];
        for (var i = 0; i < list.length; i++) {
            var selected = start >= 0 && i >= start && i <= end;
            list[i].classList.toggle('selected', selected);
            if (selected) {
                labels.push(labelOf(list[i]));
                texts.push(list[i].textContent.trim());
            }
        }
        bible.onSelectionChanged(start, end, labels, texts, []);
    }

    function tap(index) {
        if (start < 0) {
            start = end = index;
        } else if (index < start) {
            start = index;
        } else if (index > end) {
            end = index;
        } else if (index === start && index === end) {
            start = end = -1;
        } else if (index === start) {
            start++;
        } else if (index === end) {
            end--;
        } else {
            start = end = index;
        }
        report();
    }

    function forEachWithClass(name, action) {
        var list = document.querySelectorAll('.' + name);
        for (var i = 0; i < list.length; i++) {
            action(list[i]);
        }
    }

    function withVerse(number, action) {
        var verse = verses()[number - 1];
        if (verse) {
            action(verse);
        }
    }

    document.addEventListener('click', function (event) {
        var target = event.target;
        // The bold number belongs to the verse after it.
        if (target.tagName === 'B' && target.nextElementSibling) {
            target = target.nextElementSibling;
        }
        var verse = target.closest ? target.closest('span.verse') : null;
        if (verse) {
            tap(Array.prototype.indexOf.call(verses(), verse));
        }
    });

    /* Reports the verse at the reader's scroll position (scrollY of range) as its number. */
    window.saveActualVerse = function (scrollY, range) {
        var list = verses();
        if (list.length === 0 || range <= 0) {
            return;
        }
        var y = scrollY / range * document.body.scrollHeight;
        for (var i = 0; i < list.length; i++) {
            if (list[i].offsetTop + list[i].offsetHeight > y) {
                bible.savePosition(i + 1);
                return;
            }
        }
        bible.savePosition(list.length);
    };

    window.markVerse = function (number) {
        withVerse(number, function (verse) { verse.classList.add('marked'); });
    };

    window.unmarkVerse = function (number) {
        withVerse(number, function (verse) { verse.classList.remove('marked'); });
    };

    window.markAsNoted = function (number) {
        withVerse(number, function (verse) { verse.classList.add('noted'); });
    };

    window.clearNoted = function () {
        forEachWithClass('noted', function (verse) { verse.classList.remove('noted'); });
    };

    window.clearSelection = function () {
        start = end = -1;
        report();
    };

    /* Asks the app to scroll to the verse with this label. */
    window.scrollToVerse = function (label) {
        var verse = document.getElementById('v' + label);
        if (verse) {
            bible.onScroll(verse.offsetTop);
        }
    };

    /* Selects the verses from one label to the other; without an end label nothing is selected. */
    window.selectAllBetween = function (from, to) {
        if (to === null || to === undefined) {
            return;
        }
        var first = indexOfLabel(from);
        var last = indexOfLabel(to);
        if (first < 0 || last < 0) {
            return;
        }
        start = Math.min(first, last);
        end = Math.max(first, last);
        report();
    };

    /* Marks every occurrence of the query in the text, ignoring case, and scrolls to the first. */
    window.doSearch = function (query) {
        window.clearSearch();
        var needle = query.toLowerCase();
        var bibleText = document.getElementById('bible') || document.body;
        var walker = document.createTreeWalker(bibleText, NodeFilter.SHOW_TEXT, null, false);
        var nodes = [];
        while (walker.nextNode()) {
            nodes.push(walker.currentNode);
        }
        for (var i = 0; i < nodes.length; i++) {
            var node = nodes[i];
            var at = node.nodeValue.toLowerCase().indexOf(needle);
            while (needle.length > 0 && at >= 0) {
                var match = node.splitText(at);
                node = match.splitText(needle.length);
                var found = document.createElement('span');
                found.className = 'found';
                match.parentNode.replaceChild(found, match);
                found.appendChild(match);
                at = node.nodeValue.toLowerCase().indexOf(needle);
            }
        }
        var first = document.querySelector('.found');
        if (first) {
            bible.onScroll(first.offsetTop);
        }
    };

    window.clearSearch = function () {
        forEachWithClass('found', function (found) {
            var parent = found.parentNode;
            parent.replaceChild(document.createTextNode(found.textContent), found);
            parent.normalize();
        });
    };
})();
