/*
 * Keeps verse notes in a local note DAO and syncs them with the server through the user API. For a
 * new note over selected verses, resolveNote returns an existing note with the same range or
 * merges in overlapping ones. The notes it absorbs are recorded so deleteAddedNotes can remove
 * them. saveNote and deleteNote write locally first, then call the API asynchronously. Network
 * failures and 5xx responses become ApiRequest entries in syncQueue. initApi must run before any
 * save or delete.
 */
package com.fensara.biblia.services;

import app.biblia.db.ApiRequestDaoBase;
import app.biblia.db.ChapterDao;
import app.biblia.db.NoteDaoBase;

import android.content.Context;

import com.fensara.biblia.models.ApiRequest;
import com.fensara.biblia.models.Chapter;
import com.fensara.biblia.models.Note;
import com.fensara.biblia.models.local.Verse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.VerseExtractor;

public abstract class NoteService {

    Context context;

    Chapter chapter;

    ApiService api;

    NoteDaoBase noteDao;

    ApiRequestDaoBase syncQueue;

    ChapterDao verseDao;

    ApiService.UserApi userApi;

    /**
     * Reset by every resolveNote call; null until the first one.
     */
    List<Note> addedNotes;

    /**
     * Deletes every occurrence of each verse's text from the note string, one verse at a time, and
     * returns what remains.
     */
    private String stripVerseContent(String note, List<Verse> verses){

        for (Verse verse: verses) {
            note = note.replace(verse.getContent(), "");
        }

        return note;
    }

    /**
     * Only the notes absorbed by the most recent resolveNote are deleted; before any resolve this
     * does nothing.
     */
    public void deleteAddedNotes(){

        if(addedNotes != null) {
            for (Note note : addedNotes) {
                deleteNote(note);
            }
        }
    }

    public void saveNote(Note note){

        // The local update comes first, so the edit is kept locally even if the upload never
        // succeeds.
        noteDao.updateNote(note);

        if (note.getChapter() != null) {

            note.setChapterNumber(note.getChapter().getNumber());
            note.setBookNumber(note.getChapter().getBook().getNumber());
        }

        note.setVerseContent(note.getVerseContent());

        Callback<Note> callback = new NoteSaveCallback(note);

        // An uploaded note is patched under its server id; otherwise it is posted as new.
        if (note.isUploaded()) {
            userApi.patchNote(note.getApiId(), note).enqueue(callback);
        } else {
            userApi.postNote(note).enqueue(callback);
        }
    }

    /**
     * Returns {lowest index, highest index}, e.g. verses 4, 2 and 9 give {2, 9}; an empty list
     * gives {Integer.MAX_VALUE, -1}.
     */
    public int[] getVerseRange(List<Verse> verses){

        int min = Integer.MAX_VALUE, max = -1;

        for (Verse verse: verses){

            if(verse.getIndex() < min) {
                min = verse.getIndex();
            }
            if(verse.getIndex() > max) {
                max = verse.getIndex();
            }
        }

        return new int[] {min, max};
    }

    public void deleteNote(Note note){

        final Note invalid = note;

        noteDao.deleteNote(note);

        // Without a server id there is nothing to delete remotely, so pending queued requests for
        // the note are dropped instead.
        if(note.getApiId() != null) {

            userApi.deleteNote(note.getApiId()).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    // Only server errors are retried: 503 / 100 is 5 and queues the delete, while
                    // 404 / 100 is 4 and is not queued.
                    if(response != null && !response.isSuccessful() && (response.code() / 100) == 5){
                        queueRequest();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    t.printStackTrace();
                    queueRequest();
                }

                private void queueRequest(){

                    ApiRequest request = new ApiRequest(ApiRequest.Endpoint.NOTES, ApiRequest.Method.DELETE, null, invalid.getApiId());
                    try {
                        syncQueue.saveRequest(request);
                    } catch (SQLException s) {
                        s.printStackTrace();
                    }
                }
            });
        } else {

            removeFromQueue(invalid);
        }
    }

    public void removeFromQueue(Note invalid) {

        // Deletes every queued NOTES request whose body note has the same id as the given note.
        List<ApiRequest> requests = syncQueue.findRequestsByEndpoint(ApiRequest.Endpoint.NOTES);

        for (ApiRequest request : requests){
            if(((Note)request.getBody()).getId() == invalid.getId()){
                syncQueue.deleteRequest(request);
            }
        }
    }

    public Note findNote(Note search){

        return noteDao.findByVerseRange(search);
    }

    public String getNoteText(Note note)
    {
        // A missing note or chapter yields an empty string instead of an error.
        if (note == null || note.getChapter() == null) {
            return "";
        }

        return VerseExtractor.extract(note.getChapter().getContent(), note.getVerseFrom(), note.getVerseTo());
    }

    public List getNotes()
    {
        // An SQLException is printed and the empty list returned instead.
        List notes = new ArrayList();

        try {

            notes = noteDao.findAll();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return notes;
    }

    public List getNotesForChapter(Chapter chapter){

        return noteDao.findByChapter(chapter);
    }

    protected void initApi()
    {        
        // Requires api to be set; subclasses call this at the end of their setup.
        this.userApi = api.userApi();
    }

    private Note mergeNotes(Note primary, Note secondary, List<Verse> selectedVerses){

        // Captured before the range is widened, because afterwards primary always starts at or
        // before secondary.
        boolean secondaryFirst = secondary.getVerseFromIndex() < primary.getVerseFromIndex();

        // The merged range runs from the smaller start to the larger end, e.g. primary 5 to 8 with
        // secondary 3 to 6 becomes 3 to 8.
        if(primary.getVerseFromIndex() < secondary.getVerseFromIndex()){
            primary.setVerseFromIndex(primary.getVerseFromIndex());
            primary.setVerseFrom(primary.getVerseFrom());
        } else {
            primary.setVerseFromIndex(secondary.getVerseFromIndex());
            primary.setVerseFrom(secondary.getVerseFrom());
        }

        if(primary.getVerseToIndex() > secondary.getVerseToIndex()){
            primary.setVerseToIndex(primary.getVerseToIndex());
            primary.setVerseTo(primary.getVerseTo());
        } else {
            primary.setVerseToIndex(secondary.getVerseToIndex());
            primary.setVerseTo(secondary.getVerseTo());
        }

        // Remove the selected verses' text from the merged note's verse content
        primary.setNew();
        primary.setVerseContent(stripVerseContent(primary.getVerseContent(), selectedVerses));

        // This uses the start indexes from before the range was widened above, so the condition
        // holds when secondary started earlier.
        if(secondaryFirst){

            if(primary.getContent().isEmpty()) {
                primary.setContent(secondary.getContent());
            } else if(!secondary.getContent().isEmpty()) {
                primary.setContent(secondary.getContent() + '\n' + primary.getContent());
            }
            // Secondary started earlier, so its verse text is placed before primary's.
            primary.setVerseContent(secondary.getVerseContent() + primary.getVerseContent());
        } else {

            if(primary.getContent().isEmpty()) {
                primary.setContent(secondary.getContent());
            } else {
                primary.setContent(primary.getContent() + '\n' + secondary.getContent());
            }
            primary.setVerseContent(primary.getVerseContent() + secondary.getVerseContent());
        }

        return primary;
    }

    /**
     * Notes fully inside the range are folded in; partly overlapping ones are merged and widen
     * cur. The notes taken in go into addedNotes for later deletion.
     */
    private Note mergeOverlapping(Note note, List<Verse> selectedVerses){

        Note cur = note;
        // Compares against every note of the service's current chapter, not the note's own chapter
        // field.
        List<Note> notes = noteDao.findByChapter(chapter);

        for(Note noteIt : notes){

            // noteIt lies wholly inside cur's range: its content is appended and cur's range stays
            // the same.
            if(cur.getVerseFromIndex() <= noteIt.getVerseFromIndex() && cur.getVerseToIndex() >= noteIt.getVerseToIndex()){

                if(cur.getContent().isEmpty()){
                    cur.setContent(noteIt.getContent());
                } else {
                    cur.setContent(cur.getContent() + '\n' + noteIt.getContent());
                }

                addedNotes.add(noteIt);
            } else if((cur.getVerseFromIndex() < noteIt.getVerseFromIndex() && cur.getVerseToIndex() > noteIt.getVerseFromIndex())
                    || (cur.getVerseFromIndex() < noteIt.getVerseToIndex() && cur.getVerseToIndex() > noteIt.getVerseToIndex())) {

                cur = mergeNotes(cur, noteIt, selectedVerses);
                addedNotes.add(noteIt);
            }
        }

        return cur;
    }

    public Note resolveNote(Note note, List<Verse> selectedVerses){

        // An existing note with the same verse range wins and is returned unchanged, leaving
        // addedNotes empty.
        Note duplicate = findNote(note);

        addedNotes = new ArrayList<>();

        if(duplicate == null){

            return mergeOverlapping(note, selectedVerses);
        }

        return duplicate;
    }

    public void setChapter(Chapter chapter){

        this.chapter = chapter;
    }

    /**
     * Handles the result of a post or patch for one note, saving the server id on success and
     * queueing a retry on failure or server error.
     */
    private class NoteSaveCallback implements Callback<Note> {

        Note note;

        public NoteSaveCallback(Note note){
            this.note = note;
        }

        @Override
        public void onResponse(Call<Note> call, Response<Note> response) {

            if(response != null) {

                // Other error codes, such as 4xx, are not queued; Retrofit gives them a null body,
                // so the next check returns.
                if (!response.isSuccessful() && (response.code() / 100) == 5) {
                    queueRequest();
                    return;
                }

                if (response.body() == null) {
                    return;
                }

                // Storing the server id lets deleteNote send a remote delete for this note later.
                note.setApiId(response.body().getApiId());
                noteDao.updateNote(note);
            }
        }

        @Override
        public void onFailure(Call<Note> call, Throwable t) {
            t.printStackTrace();
            queueRequest();
        }

        private void queueRequest(){

            if(note == null) {
                return;
            }

            // Earlier queued requests for the same note id are removed before the new one is
            // added.
            removeFromQueue(note);

            ApiRequest request = new ApiRequest(ApiRequest.Endpoint.NOTES, note.isUploaded() ? ApiRequest.Method.PATCH : ApiRequest.Method.POST, note, note.getApiId());
            try {
                syncQueue.saveRequest(request);
            } catch (SQLException s) {
                s.printStackTrace();
            }
        }
    }
}
